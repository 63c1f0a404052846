/*
 * Lists the user and lifecycle events the new route screen posts to its view model; the sheet host
 * posts OnStart on each ON_START.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.model

internal sealed interface NewRouteScreenEvent {

    data object HideButtonClicked : NewRouteScreenEvent

    data object PrimaryButtonClicked : NewRouteScreenEvent
    data object SecondaryButtonClicked : NewRouteScreenEvent
    data object PositiveAlertDialogButtonClicked : NewRouteScreenEvent
    data object OnStart : NewRouteScreenEvent
    data object OnCreate : NewRouteScreenEvent
}
