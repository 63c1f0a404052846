/*
 * Logs an order number click, then sets the flag that shows the full order number text.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal class OrderNumberClickHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override fun invoke(event: OrderDetailsScreenEvent) {
        with(model) {
            analytics.orderNumberClicked(details?.orderNumber.orEmpty())
            // The flag is only ever raised here, so once the full number is shown, further clicks
            // just log analytics.
            if (!_fullOrderNumberText.value) {
                _fullOrderNumberText.value = true
            }
        }
    }
}
