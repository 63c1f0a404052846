/*
 * Renders the same order-number-and-label row as the active card, but with no card container, no
 * elevation and no click handling. Equality and hashing go by the operation alone.
 */
package com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.orders.main.ui.model.WaypointOperationUi
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.OperationOnWaypointCardUiDelegate.Companion.OrderNumberText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * The constructor takes no callback, so this delegate cannot report clicks.
 */
class DisableOperationOnWaypointCardUiDelegate(
    val operation: WaypointOperationUi
) : OperationOnWaypointCardUiDelegate {

    @Composable
    override fun Content() {
        operation.apply {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null orderNumber drops the weighted text, and the label then moves to the
                // row's start.
                orderNumber?.let {
                    OrderNumberText(
                        orderNumber = it,
                        color = LocalDsColors.current.onSurface.medium
                    )
                }

                labelUiDelegate?.Content()
            }
        }
    }

    /**
     * The type check makes an Active delegate holding the same operation unequal to this one.
     */
    override fun equals(other: Any?): Boolean =
        other is DisableOperationOnWaypointCardUiDelegate && operation == other.operation

    override fun hashCode(): Int = operation.hashCode()
}
