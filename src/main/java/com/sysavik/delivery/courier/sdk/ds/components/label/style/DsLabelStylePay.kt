/*
 * Pay label look: success-toned content on the success surface, with the pay outline icon, each
 * color offered as a theme value and as a resource id.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStylePay : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.success.onSurface
    override val contentColorRes: Int = R.color.ds_success

    /**
     * The ids sit beside their theme tokens (success.onSurface with ds_success, success.surface
     * with ds_success_surface), so change each pair together.
     */
    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.success.surface
    override val backgroundColorRes: Int = R.color.ds_success_surface

    override val drawableRes: Int = R.drawable.ic_pay_outline

}
