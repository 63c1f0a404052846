/*
 * Wraps a title in a RowScope composable lambda that draws DsButtonCardContent, so it can be
 * passed as slot content.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.sdk.ds.components.card.DsButtonCardContent

internal fun ButtonCardContent(
    title: String
): @Composable RowScope.() -> Unit = {
    DsButtonCardContent(text = title)
}
