/*
 * Stronger pay variant: on-primary content over a solid success background, swapping the plain pay
 * style where success tone is the text color, with the same pay icon.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStylePayContrast : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.onPrimary.high
    override val contentColorRes: Int = R.color.ds_on_primary_high

    /**
     * The background reuses success.onSurface, the token DsLabelStylePay uses for its text, so
     * editing that token shifts both styles.
     */
    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.success.onSurface
    override val backgroundColorRes: Int = R.color.ds_success

    override val drawableRes: Int = R.drawable.ic_pay_outline

}
