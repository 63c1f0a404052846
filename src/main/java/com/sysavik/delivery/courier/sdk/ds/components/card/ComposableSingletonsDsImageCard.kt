package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * DS component.
 *
 * @see DsImageCard
 * @see DsCardNavigateIcon
 */
val imageCardNavigateIcon: @Composable RowScope.() -> Unit = {
    DsCardNavigateIcon()
}
