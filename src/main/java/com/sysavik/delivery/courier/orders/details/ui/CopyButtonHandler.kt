/*
 * Logs a copy click with the current order number, or an empty string when details or the number
 * are null, then posts the copy side effect.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal class CopyButtonHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override fun invoke(event: OrderDetailsScreenEvent) {
        event as OrderDetailsScreenEvent.CopyButtonClicked

        model.analytics.copyButtonClicked(model.details?.orderNumber.orEmpty())

        model.intent { model.postCopyOrderNumber(event) }
    }
}
