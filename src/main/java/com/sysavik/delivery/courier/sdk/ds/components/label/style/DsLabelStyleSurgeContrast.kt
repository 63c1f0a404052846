/*
 * Contrast surge variant: on-primary content over a solid surge background, keeping the surge
 * outline icon.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStyleSurgeContrast : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.onPrimary.high
    override val contentColorRes: Int = R.color.ds_on_primary_high

    /**
     * ds_surge sits beside surge.onSurface here and in DsLabelStyleSurge, so keep both pairings in
     * step.
     */
    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.surge.onSurface
    override val backgroundColorRes: Int = R.color.ds_surge

    override val drawableRes: Int = R.drawable.ic_surge_outline

}
