@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * This uses the outline color behind high-emphasis content. It shares its background, in both
 * forms, with DsLabelStyleDisable.
 */
object DsLabelStyleInfo : DsLabelStyle {
    override fun getBackgroundColorRes(): Int = R.color.ds_on_surface_outline
    override fun getContentColorRes(): Int = R.color.ds_on_surface_high

    @JvmName("getBackgroundColor")
    @Composable
    override fun getBackgroundColor(): Color = LocalDsColors.current.onSurface.outline

    @JvmName("getContentColor")
    @Composable
    override fun getContentColor(): Color = LocalDsColors.current.onSurface.high
}
