/*
 * Lists the events the billing screen handles. Because the interface is sealed, a when over it can
 * be exhaustive without an else branch. Most events are payload-free objects, while route and date
 * events carry their value.
 */
package com.sysavik.delivery.courier.billing.ui.main

import java.util.Date

sealed interface BillingScreenEvent {

    data object OnStart : BillingScreenEvent

    data object TariffsButtonClicked : BillingScreenEvent

    data object RefreshButtonClicked : BillingScreenEvent

    data object PeriodButtonClicked : BillingScreenEvent

    data object PushMessageReceived : BillingScreenEvent

    data class RouteItemClicked(
        val routeId: Long
    ) : BillingScreenEvent

    data class NavigateToDate(
        val date: Date
    ) : BillingScreenEvent

    data class CalendarDayClicked(
        val date: Date
    ) : BillingScreenEvent

    data object BackButtonClicked : BillingScreenEvent
}
