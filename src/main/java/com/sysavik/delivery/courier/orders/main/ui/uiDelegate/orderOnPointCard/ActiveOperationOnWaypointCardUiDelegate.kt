/*
 * Shows one waypoint operation as a clickable, raised card whose row holds the formatted order
 * number, when there is one, and an optional label. A click passes the operation's id to the
 * callback given to the constructor. The callback is fixed when the delegate is built and is not
 * stored in any Compose state.
 */
package com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.orders.main.ui.model.WaypointOperationUi
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.OperationOnWaypointCardUiDelegate.Companion.OrderNumberText
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

class ActiveOperationOnWaypointCardUiDelegate(
    val operation: WaypointOperationUi,
    val onClick: (operationId: String) -> Unit
) : OperationOnWaypointCardUiDelegate {

    @Composable
    override fun Content() {
        // The card fills the width, uses small spacing and 20 dp elevation, and reads operation.id
        // inside the click lambda at the moment of the tap.
        DsEmptyCardColumn(
            modifier = Modifier.fillMaxWidth(),
            spacing = DsSpacing.Small,
            elevation = 20.dp,
            onClick = { onClick(operation.id) },
        ) {
            operation.apply {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // OrderNumberText takes weight 1f, so it fills the free width and pushes the
                    // label to the row's end. With a null orderNumber the label sits at the start
                    // because of Arrangement.Start.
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
    }

    // Equality depends on the operation only; the click callback is ignored.
    override fun equals(other: Any?): Boolean =
        other is ActiveOperationOnWaypointCardUiDelegate && operation == other.operation

    /**
     * The hash is built from the operation only, so two delegates that are equal under equals also
     * hash alike.
     */
    override fun hashCode(): Int = operation.hashCode()
}
