/*
 * Builds a column-scoped lambda that draws an active waypoint operation as two full-width rows:
 * the address first, then the order number and label. The delegate's operation is read once each
 * time the lambda runs, and both rows use 8dp spacing with children centred vertically.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.ActiveOperationOnWaypointCardUiDelegate
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.OperationOnWaypointCardUiDelegate.Companion.OrderNumberText
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal fun ActiveOperationCardContent(
    delegate: ActiveOperationOnWaypointCardUiDelegate,
): @Composable ColumnScope.() -> Unit = {
    val operation = delegate.operation
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A long address can wrap onto at most five lines before it is cut off.
        ButtonText(
            text = operation.address,
            maxLines = 5,
            color = LocalDsColors.current.onSurface.high,
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When orderNumber is null, only the label is shown. When both are null, the second row is
        // still laid out but stays empty.
        operation.orderNumber?.let { orderNumber ->
            OrderNumberText(orderNumber, LocalDsColors.current.onSurface.strong)
        }
        // The label is emitted after the order number, so it sits to its right with the row's 8dp
        // gap.
        operation.labelUiDelegate?.Content()
    }
}
