/*
 * Converts a progress style string from the server into a DsProgressStyle through a lookup table
 * that has a fallback.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle

class BDUIProgressStyleMapper : (String) -> DsProgressStyle {

    private val map = mapOf(
        "success" to DsProgressStyle.Success,
        "warning" to DsProgressStyle.Warning,
        "error" to DsProgressStyle.Error,
    )

    override operator fun invoke(progressStyle: String): DsProgressStyle {
        // Matching is exact and case-sensitive, so "Warning" or an unknown name such as "info"
        // yields Success.
        return map[progressStyle] ?: DsProgressStyle.Success
    }
}
