/*
 * Copies the order number carried by the click into a CopyOrderNumber side effect, so the event
 * must be CopyButtonClicked or the cast throws.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal suspend fun OrderDetailsViewModel.postCopyOrderNumber(
    event: OrderDetailsScreenEvent,
) = postSideEffect(
    OrderDetailsScreenSideEffect.CopyOrderNumber(
        orderNumber = (event as OrderDetailsScreenEvent.CopyButtonClicked).orderNumber
    )
)
