@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * This uses the inverted surface pair, surface_invert behind on_surface_invert content, in both
 * resource and theme form.
 */
object DsLabelStyleMarker : DsLabelStyle {
    override fun getBackgroundColorRes(): Int = R.color.ds_surface_invert
    override fun getContentColorRes(): Int = R.color.ds_on_surface_invert

    @JvmName("getBackgroundColor")
    @Composable
    override fun getBackgroundColor(): Color = LocalDsColors.current.surface.invert

    @JvmName("getContentColor")
    @Composable
    override fun getContentColor(): Color = LocalDsColors.current.onSurface.invert
}
