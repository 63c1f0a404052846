/*
 * Events the incentive details screen can send: its start, a received push message, and a back
 * press.
 */
package com.sysavik.delivery.courier.incentives.ui.details

sealed interface IncentiveDetailsScreenEvent {
    data object OnStart : IncentiveDetailsScreenEvent

    data object PushMessageReceived : IncentiveDetailsScreenEvent

    data object BackButtonClicked : IncentiveDetailsScreenEvent
}
