/*
 * Stacks two LoadingRow placeholders one below the other.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The ColumnScope receiver means it must be placed in a column, as LoadingRowWithAvatar does.
 */
@Composable
internal fun ColumnScope.LoadingRows() {
    LoadingRow()
    LoadingRow()
}
