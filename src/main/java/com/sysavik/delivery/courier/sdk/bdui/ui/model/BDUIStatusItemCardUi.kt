/*
 * Holds one status entry's style, its title and an optional description for a status list card.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import com.sysavik.delivery.courier.sdk.ds.components.card.statusCard.style.DsStatusItemCardStyle

data class BDUIStatusItemCardUi(
    val status: DsStatusItemCardStyle,
    val title: String,
    val description: String?,
)
