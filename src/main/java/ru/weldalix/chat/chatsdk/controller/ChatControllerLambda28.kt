/*
 * Dispatches on classId to one of four unrelated actions: a guid lookup for fake events, a billing
 * calendar click, creating a reject-shift view model, and changing the default navigator. The
 * argument and the target must match the chosen branch, or a cast throws.
 */
package ru.weldalix.chat.chatsdk.controller

import com.sysavik.delivery.courier.billing.ui.main.BillingScreenEvent
import com.sysavik.delivery.courier.billing.ui.main.BillingViewModel
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftViewModel
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorViewModel
import ru.weldalix.chat.chatsdk.model.event.FakeEvent

/* synthetic */ class ChatControllerLambda28(
    private val classId: Int,
    private val target: Any,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (classId) {
            // Returns a Boolean that is true when the target, a list of guid strings, contains
            // this fake event's guid.
            0 -> return ({ event: FakeEvent -> (target as ArrayList<String>).contains(event.getGuid()) })(p1 as FakeEvent)

            1 -> return ({ event: BillingScreenEvent ->
                val date = (event as BillingScreenEvent.CalendarDayClicked).date
                val flow = (target as BillingViewModel)._calendarSelectedDateFlow
                // Future dates and a click on the day already selected do nothing. Otherwise the
                // selection moves and data loads for that single day, so clicking yesterday loads
                // DatePeriod(yesterday, yesterday).
                if (date <= dateNow() && date != flow.value) {
                    flow.value = date
                    target.loadData(DatePeriod(date, date))
                }
                Unit
            })(p1 as BillingScreenEvent)

            // The factory gets the reason codes carried by the nav key, which is the target.
            2 -> return ({ factory: RejectShiftViewModel.Factory ->
                factory.create((target as ScheduleScreenNavKeys.RejectShiftBottomSheet).reasonCodes)
            })(p1 as RejectShiftViewModel.Factory)
            else -> return ({
                (target as DefaultNavigatorViewModel).intent { target.changeDefaultNavigator() }
                Unit
            })()
        }
    }
}
