/*
 * Warning label: on-primary content over a solid warning background, with no drawableRes override.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStyleWarning : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.onPrimary.high
    override val contentColorRes: Int = R.color.ds_on_primary_high

    /**
     * Warning.onSurface pairs with ds_warning; change both together so Compose and resource-based
     * rendering match.
     */
    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.warning.onSurface
    override val backgroundColorRes: Int = R.color.ds_warning

}
