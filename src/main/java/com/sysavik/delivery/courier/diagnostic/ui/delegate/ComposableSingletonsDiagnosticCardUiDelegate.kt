/*
 * A top-level composable lambda for a row slot that draws the close-outline lead icon, tinted with
 * the theme's error on-surface colour, so every use shares one instance.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardLeadIcon
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal val closeIconLambda: @Composable RowScope.() -> Unit = {
    DsCardLeadIcon(
        iconRes = R.drawable.ic_close_outline,
        tint = LocalDsColors.current.error.onSurface
    )
}
