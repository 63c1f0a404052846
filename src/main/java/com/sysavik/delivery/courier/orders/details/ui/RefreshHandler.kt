/*
 * Reloads the screen state on any event it receives, without reading the event.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal class RefreshHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override fun invoke(event: OrderDetailsScreenEvent) {
        model.refreshState()
    }
}
