/*
 * Adapts a calendar day tap into a CalendarDayClicked event posted to the billing view model.
 */
package com.sysavik.delivery.courier.billing.ui.main

import java.util.Date

internal typealias CalendarDayClickHandler = (Date) -> Unit

internal fun calendarDayClickHandler(model: BillingViewModel): CalendarDayClickHandler = { date ->
    model.postEvent(BillingScreenEvent.CalendarDayClicked(date))
}
