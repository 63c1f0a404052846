/*
 * Marker label scheme: the inverted surface as background and the inverted on-surface as content.
 * Compose reads these from LocalDsColors.current, and other code uses the *_invert color
 * resources. DsLabelStyle.Marker forwards its four colors here.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

object DsLabelStyleMarker : DsLabelStyle {
    override val backgroundColorRes: Int get() = R.color.ds_surface_invert
    override val contentColorRes: Int get() = R.color.ds_on_surface_invert
    override val backgroundColor: Color @Composable get() = LocalDsColors.current.surface.invert
    override val contentColor: Color @Composable get() = LocalDsColors.current.onSurface.invert
}
