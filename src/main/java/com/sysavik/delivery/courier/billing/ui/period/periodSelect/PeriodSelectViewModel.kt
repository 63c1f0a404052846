/*
 * Turns the period preset buttons into date ranges and hands the billing screen the chosen
 * DatePeriod with the button's title. Each event class is mapped to one handler. Four handlers
 * compute a range from dateNow() and call navigateToBillingScreenWithNewPeriod. The custom option
 * opens a date picker instead. The screen state is Unit, so all results leave through the
 * navigator.
 */
package com.sysavik.delivery.courier.billing.ui.period.periodSelect

import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingScreenNavKeys
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.toCalendar
import com.sysavik.delivery.courier.core.extensions.weekRange
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import java.util.Calendar
import kotlin.reflect.KClass

class PeriodSelectViewModel(
    private val navigator: BillingNavigator,
) : BaseViewModel<Unit, ScreenSideEffect, PeriodSelectScreenEvent>(ScreenState(Unit), null) {
    /**
     * Handlers are keyed by the event's KClass, so each lambda receives the base event type and
     * casts it back to its own subclass to read the title.
     */
    override val eventHandler: Map<KClass<out PeriodSelectScreenEvent>, (PeriodSelectScreenEvent) -> Unit> =
        mapOf(
            PeriodSelectScreenEvent.TodayButtonClicked::class to { event: PeriodSelectScreenEvent ->
                val now = dateNow()
                // Today uses the same current date as both the start and the end of the period.
                navigator.navigateToBillingScreenWithNewPeriod(
                    DatePeriod(now, now),
                    (event as PeriodSelectScreenEvent.TodayButtonClicked).title
                )
            },
            PeriodSelectScreenEvent.ThisWeekButtonClicked::class to { event: PeriodSelectScreenEvent ->
                val clicked = event as PeriodSelectScreenEvent.ThisWeekButtonClicked
                val (from, to) = dateNow().weekRange()
                navigator.navigateToBillingScreenWithNewPeriod(DatePeriod(from, to), clicked.title)
            },
            PeriodSelectScreenEvent.LastWeekButtonClicked::class to { event: PeriodSelectScreenEvent ->
                val clicked = event as PeriodSelectScreenEvent.LastWeekButtonClicked
                val calendar = dateNow().toCalendar()
                // Stepping the calendar back one week gives a date inside the previous week, so
                // weekRange returns last week's bounds.
                calendar.add(Calendar.WEEK_OF_YEAR, -1)
                val (from, to) = calendar.time.weekRange()
                navigator.navigateToBillingScreenWithNewPeriod(DatePeriod(from, to), clicked.title)
            },
            PeriodSelectScreenEvent.ThisMonthButtonClicked::class to { event: PeriodSelectScreenEvent ->
                val clicked = event as PeriodSelectScreenEvent.ThisMonthButtonClicked
                val calendar = dateNow().toCalendar()
                // getActualMinimum and getActualMaximum follow the real month length, so for a
                // date in February of a non-leap year from gets day 1 and to gets day 28. The time
                // of day from dateNow() is left unchanged on both ends.
                calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                val from = calendar.time
                // from was already read from calendar.time, so moving the same calendar to the
                // last day does not change it.
                calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                val to = calendar.time
                navigator.navigateToBillingScreenWithNewPeriod(DatePeriod(from, to), clicked.title)
            },
            PeriodSelectScreenEvent.CustomPeriodButtonClicked::class to { _: PeriodSelectScreenEvent ->
                navigator.bottomSheetNavigator.popToStart()
                // The bottom sheet stack is cleared first, then the date picker is pushed onto the
                // main stack rather than inside the sheet.
                navigator.mainNavigator.push(BillingScreenNavKeys.DatePickerScreen)
            },
        )
}
