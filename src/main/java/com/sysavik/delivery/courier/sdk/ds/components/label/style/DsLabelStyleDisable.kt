/*
 * Disabled label scheme: an outline background with medium-emphasis content. Compose reads these
 * from LocalDsColors.current.onSurface, and other code uses the matching ds_on_surface_*
 * resources. DsLabelStyle.Disable forwards every value here and has no icon.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

object DsLabelStyleDisable : DsLabelStyle {
    override val backgroundColorRes: Int get() = R.color.ds_on_surface_outline
    override val contentColorRes: Int get() = R.color.ds_on_surface_medium
    override val backgroundColor: Color @Composable get() = LocalDsColors.current.onSurface.outline
    override val contentColor: Color @Composable get() = LocalDsColors.current.onSurface.medium
}
