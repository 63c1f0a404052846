package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Light text on a solid warning fill, with no icon.
 */
internal object DsLabelStyleWarning : DsLabelStyle {

    override val contentColor: Long @Composable
    get() = LocalDsColors.current.onPrimary.high
    override val contentColorRes: Int = R.color.ds_on_primary_high

    override val backgroundColor: Long @Composable
    get() = LocalDsColors.current.warning.onSurface
    override val backgroundColorRes: Int = R.color.ds_warning

}
