/*
 * Stacks two LoadingItem placeholders one below the other.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The ColumnScope receiver means it must be called inside a column container, as LoadingColumn
 * does.
 */
@Composable
internal fun ColumnScope.LoadingItems() {
    LoadingItem()
    LoadingItem()
}
