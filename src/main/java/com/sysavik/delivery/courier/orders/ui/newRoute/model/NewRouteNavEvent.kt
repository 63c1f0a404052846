/*
 * Defines the navigation events of the new route screen, which are just closing it.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.model

internal sealed interface NewRouteNavEvent {

    data object CloseScreen : NewRouteNavEvent
}
