/*
 * Pay variant without success tone: inverted on-primary content over a high on-primary background,
 * with the pay outline icon.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStylePayNeutral : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.onPrimary.invert
    override val contentColorRes: Int = R.color.ds_on_primary_invert

    /**
     * The background takes onPrimary.high, the token the contrast styles use for text, so this
     * pair reads as inverted.
     */
    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.onPrimary.high
    override val backgroundColorRes: Int = R.color.ds_on_primary_high

    override val drawableRes: Int = R.drawable.ic_pay_outline

}
