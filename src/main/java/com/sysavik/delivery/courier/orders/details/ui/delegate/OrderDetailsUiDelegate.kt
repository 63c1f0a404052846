/*
 * Draws the order-info section above the cancel-button section in one extra-large-shaped card
 * container, skipping whichever delegate is null.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

class OrderDetailsUiDelegate(
    val orderInfoUiDelegate: OrderInfoUiDelegate?,
    val cancelActionUiDelegate: CancelActionButtonUiDelegate?,
) : UiDelegate {
    @Composable
    override fun Content() {
        DsColumnCardListContainer(
            shape = LocalDsShapes.current.extraLarge,
        ) {
            // Order info is called first so it sits above the cancel action; with both delegates
            // null the container is empty.
            orderInfoUiDelegate?.Content()
            cancelActionUiDelegate?.Content()
        }
    }
}
