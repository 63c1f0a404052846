/*
 * Lists the user actions the subscription screen posts to its view model; each is a property-free
 * data object, so handlers match on type alone.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription

sealed interface SubscriptionScreenEvent {
    data object RefreshButtonClicked : SubscriptionScreenEvent
    data object BackButtonClicked : SubscriptionScreenEvent
    data object ToggleClicked : SubscriptionScreenEvent
    data object DaysOfWeekCardClicked : SubscriptionScreenEvent
    data object AreaCardClicked : SubscriptionScreenEvent
    data object TimeStartCardClicked : SubscriptionScreenEvent
    data object TimeEndCardClicked : SubscriptionScreenEvent
}
