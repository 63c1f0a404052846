/*
 * Events sent to the main screen: lifecycle signals, shift confirmation, and received deep links
 * or broadcasts.
 */
package com.sysavik.delivery.courier.main.ui

sealed interface MainScreenEvent {

    data object OnResume : MainScreenEvent

    data object OnStart : MainScreenEvent

    data object ShiftConfirmed : MainScreenEvent

    data class DeepLinkReceived(val deepLink: String) : MainScreenEvent

    /**
     * The action may be null.
     */
    data class BroadcastMessageReceived(val action: String?) : MainScreenEvent
}
