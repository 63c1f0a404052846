@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * This has the same outline background as DsLabelStyleInfo. The only difference is that the
 * content drops from high to medium emphasis.
 */
object DsLabelStyleDisable : DsLabelStyle {
    override fun getBackgroundColorRes(): Int = R.color.ds_on_surface_outline
    override fun getContentColorRes(): Int = R.color.ds_on_surface_medium

    @JvmName("getBackgroundColor")
    @Composable
    override fun getBackgroundColor(): Color = LocalDsColors.current.onSurface.outline

    @JvmName("getContentColor")
    @Composable
    override fun getContentColor(): Color = LocalDsColors.current.onSurface.medium
}
