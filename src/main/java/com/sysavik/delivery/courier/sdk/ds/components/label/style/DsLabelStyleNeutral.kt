/*
 * Neutral label look: high-emphasis on-surface content over the default surface, each color given
 * both as a theme value and as a color resource id.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStyleNeutral : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.onSurface.high
    override val contentColorRes: Int = R.color.ds_on_surface_high

    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.surface.default
    override val backgroundColorRes: Int = R.color.ds_surface

}
