/*
 * Opens navigation to a point by passing the clicked latitude and longitude, in that order, to the
 * instance returned by navigatorManager.get().
 */
package com.sysavik.delivery.courier.orders.details.ui

internal class NavigationButtonHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override fun invoke(event: OrderDetailsScreenEvent) {
        event as OrderDetailsScreenEvent.NavigationButtonClicked

        model.navigatorManager.get().launchNavigator(
            event.latitude,
            event.longitude,
        )
    }
}
