/*
 * Closes the order details screen whatever event arrives, since the event is never read.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey

internal class CloseHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override operator fun invoke(event: OrderDetailsScreenEvent) {
        with(model.navigator) {
            // The screen is popped first, and only then is the bottom sheet stack replaced with
            // the empty sheet key.
            navigator.pop()
            replaceAll(
                key = EmptyBottomSheetKey
            )
        }
    }
}
