/*
 * Defines the closed set of events for the incentives screen; only OnItemClick carries data, the
 * id of the chosen incentive.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.main

sealed interface IncentivesScreenEvent {

    data object OnStart : IncentivesScreenEvent

    data object PushMessageReceived : IncentivesScreenEvent

    data object BackButtonClicked : IncentivesScreenEvent

    data object RefreshButtonClicked : IncentivesScreenEvent

    data class OnItemClick(val incentiveId: Long) : IncentivesScreenEvent
}
