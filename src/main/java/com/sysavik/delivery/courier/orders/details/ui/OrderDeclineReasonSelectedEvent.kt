/*
 * Passes the chosen decline reason code and comment to the decline handler, with a null comment
 * sent as an empty string.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal suspend fun OrderDetailsViewModel.onOrderDeclineReasonSelected(event: OrderDetailsScreenEvent) {
    // Any other event type throws ClassCastException here.
    with(receiver = (event as OrderDetailsScreenEvent.OrderDeclineReasonSelected)) {
        declineReasonSelectedHandler(
            reasonCode,
            comment.orEmpty()
        )
    }
}
