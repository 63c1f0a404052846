/*
 * Defines the events the incentives route screen posts to its view model, sent from the screen's
 * onStart callback.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.route

sealed interface IncentivesRouteScreenEvent {

    data object OnStart : IncentivesRouteScreenEvent
}
