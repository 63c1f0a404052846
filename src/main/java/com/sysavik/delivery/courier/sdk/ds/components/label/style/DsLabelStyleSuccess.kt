/*
 * Success label: on-primary content over a solid success background, the same colors as
 * PayContrast, but it does not override drawableRes.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStyleSuccess : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.onPrimary.high
    override val contentColorRes: Int = R.color.ds_on_primary_high

    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.success.onSurface
    override val backgroundColorRes: Int = R.color.ds_success

}
