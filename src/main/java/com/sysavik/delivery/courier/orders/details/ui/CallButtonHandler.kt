/*
 * Logs a call button click to analytics first, then runs makeCall with the clicked phone number
 * inside the view model's intent block.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal class CallButtonHandler(
    private val model: OrderDetailsViewModel,
) : (OrderDetailsScreenEvent) -> Unit {

    override operator fun invoke(event: OrderDetailsScreenEvent) {
        event as OrderDetailsScreenEvent.CallButtonClicked

        model.analytics.callButtonClicked()

        model.intent { model.makeCall(event.phoneNumber) }
    }
}
