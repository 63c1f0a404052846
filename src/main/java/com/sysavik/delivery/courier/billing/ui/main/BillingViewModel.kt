/*
 * Drives the courier billing screen. A date period, or a day picked on the calendar, becomes a
 * repository request, and the result is mapped into per-day UI items held as screen state. Every
 * reload goes through loadData. When OnStart, a push message or a refresh triggers a reload, the
 * selected day in _calendarSelectedDateFlow takes priority over configuredRange. loadData cancels
 * any running load, raises the loading flag, waits, fetches, converts the data on a background
 * dispatcher and then clears the flag. Other events open bottom sheets, push screens onto the tab
 * back stack, or reopen this screen with a new period.
 */
package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.billing.domain.model.BillingForPeriod
import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes
import com.sysavik.delivery.courier.billing.domain.repository.BillingRepository
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingScreenNavKeys
import com.sysavik.delivery.courier.billing.ui.main.model.BillingForPeriodItemUi
import com.sysavik.delivery.courier.billing.ui.main.model.BillingForPeriodUi
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.extensions.dateFormat
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.isWeek
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.extensions.toCalendar
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class BillingViewModel @AssistedInject constructor(
    @Assisted val period: DatePeriod?,
    private val billingRepository: BillingRepository,
    val navigator: BillingNavigator,
    private val stringResourcesProvider: Provider<StringResourcesProvider>,
) : BaseViewModel<BillingForPeriodUi?, ScreenSideEffect, BillingScreenEvent>(ScreenState(null), null) {

    /**
     * The period is supplied when the view model is created; the repository, navigator and string
     * provider come from injection.
     */
    @AssistedFactory
    fun interface Factory {
        fun create(period: DatePeriod?): BillingViewModel
    }

    /**
     * A null period becomes a one-day range from now to now, so later code never handles a null
     * range.
     */
    internal val configuredRange: DatePeriod = period ?: dateNow().run { DatePeriod(this, this) }
    /**
     * Holds the selected day. Null means reloads use the whole configuredRange instead of a single
     * day.
     */
    val _calendarSelectedDateFlow: MutableStateFlow<Date?> = MutableStateFlow(null)

    private val datePeriodFactory = DatePeriodFactory()

    /**
     * Only the latest load is kept, so older loads can be cancelled before a new one starts.
     */
    private var loadDataJob: Job? = null

    init {
        intent {
            // With no period, today is selected. With a period, its start date is selected only
            // for a single day in the current week. A multi-day range, or a day in another week,
            // leaves the selection null.
            _calendarSelectedDateFlow.value = if (period == null) {
                dateNow()
            } else {
                period.run {
                    if (singleDayOnCurrentWeek()) this.startDate else null
                }
            }

            // The first load always uses configuredRange. With no period, that range is today to
            // today, which matches the selected day.
            loadData(configuredRange)
        }

        intent {
            // Runs as a separate intent, so caching the available period does not wait on the data
            // load.
            billingRepository.saveBillingAvailablePeriodToCache()
        }
    }

    override val eventHandler: Map<KClass<out BillingScreenEvent>, ((event: BillingScreenEvent) -> Unit)> = mapOf(
        BillingScreenEvent.OnStart::class to {
            // This rule is shared with PushMessageReceived and RefreshButtonClicked. A selected
            // day becomes a one-day period; otherwise configuredRange is used.
            val date = _calendarSelectedDateFlow.value
            loadData(
                if (date != null) {
                    DatePeriod(date, date)
                } else {
                    configuredRange
                }
            )
        },
        BillingScreenEvent.PushMessageReceived::class to {
            val date = _calendarSelectedDateFlow.value
            loadData(
                if (date != null) {
                    DatePeriod(date, date)
                } else {
                    configuredRange
                }
            )
        },
        BillingScreenEvent.RefreshButtonClicked::class to {
            val date = _calendarSelectedDateFlow.value
            loadData(
                if (date != null) {
                    DatePeriod(date, date)
                } else {
                    configuredRange
                }
            )
        },
        BillingScreenEvent.PeriodButtonClicked::class to {
            navigator.bottomSheetNavigator.show(BillingScreenNavKeys.PeriodSelectBottomSheet)
        },
        BillingScreenEvent.CalendarDayClicked::class to {
            // This only changes the selection and does not start a load.
            _calendarSelectedDateFlow.value = (it as BillingScreenEvent.CalendarDayClicked).date
        },
        BillingScreenEvent.NavigateToDate::class to {
            it as BillingScreenEvent.NavigateToDate
            val periodToNavigate = it.date.run {
                DatePeriod(this, this)
            }
            intent {
                // Future dates are ignored
                if (it.date > dateNow()) return@intent
                // A day in the current week stays on this screen and reloads it. Any older day
                // opens a new billing screen filtered to that one day.
                val isSimpleDayPeriod = periodToNavigate.singleDayOnCurrentWeek()
                if (isSimpleDayPeriod) {
                    _calendarSelectedDateFlow.value = it.date
                    loadData(periodToNavigate)
                } else {
                    navigator.navigateToBillingScreenWithNewPeriod(
                        filterPeriod = periodToNavigate,
                        screenTitle = stringResourcesProvider.get().getString(R.string.billing__selected_period),
                    )
                }
            }
        },
        BillingScreenEvent.RouteItemClicked::class to {
            it as BillingScreenEvent.RouteItemClicked
            // The details sheet is keyed by the clicked route's id.
            navigator.bottomSheetNavigator.show(BillingScreenNavKeys.BillingDetailsBottomSheet(it.routeId))
        },
        BillingScreenEvent.BackButtonClicked::class to {
            navigator.tabNavigator.pop()
        },
        BillingScreenEvent.TariffsButtonClicked::class to {
            // The tariffs screen is pushed onto the tab back stack. Its header comes from the
            // navigator's own string provider.
            navigator.tabNavigator.backStack.add(
                NavScreenKeys.BDUIKeys.BDUIGenericScreen(
                    screenKey = "tariff",
                    header = navigator.stringResourcesProvider.getString(R.string.billing__tariffs),
                )
            )
        }
    )

    private suspend fun convertDataToUi(data: BillingForPeriod) {
        reduceDataState(
            withContext<BillingForPeriodUi>(Dispatchers.Default) {
                // Shifts are keyed by their startDate text as it is. Bonuses are keyed by
                // dateFormat() of their date. A shift and a bonus fall into one item only when
                // these strings are equal.
                val shiftDates: Map<String, List<ShiftIncomes>> = data.shiftIncomes
                    .filter { it.shift.startDate != null }
                    .groupBy { it.shift.startDate!! }

                val bonusDates = data.bonusIncomes
                    .filter { it.date != null }
                    .groupBy { it.date!!.dateFormat() }

                val amount: Int = data.amount

                // The set union merges a day that has both shifts and bonuses into a single key.
                val combinedDates = (shiftDates.keys + bonusDates.keys)
                // Day key -> bonuses and shifts of that day, newest day first
                val items: Map<String, BillingForPeriodItemUi> = combinedDates.fold(mutableMapOf<String, BillingForPeriodItemUi>()) { acc, dateKey ->
                    acc[dateKey] = BillingForPeriodItemUi(
                        bonusIncomes = data.bonusIncomes.filter { it.date?.dateFormat() == dateKey },
                        shiftIncomes = data.shiftIncomes
                            .filter { it.shift.startDate == dateKey }
                            .sortedByDescending { it.shift.startDateTime }
                    )
                    return@fold acc
                }.toSortedMap(compareByDescending { parseDateFormat(it) })

                BillingForPeriodUi(
                    amount = amount,
                    items = items,
                )
            }
        )
    }

    // True when the period is a single day within the current week
    private fun DatePeriod.singleDayOnCurrentWeek(): Boolean = isNotNull &&
        isDay(this.startDate!!, this.endDate!!) &&
        this.startDate.isWeek(dateNow().toCalendar())


    fun loadData(period: DatePeriod) {
        // Cancelling first stops an older request from overwriting the result of a newer one.
        loadDataJob?.cancel()
        loadDataJob = intent {
            reduceIsLoadingState(true)
            // Any call made within 500 ms of the previous one cancels it during this delay, so
            // only the last call reaches the repository.
            delay(500L)
            billingRepository
                .getBillingForPeriod(period)
                .also { convertDataToUi(it) }
            reduceIsLoadingState(false)
        }
    }

    class DatePeriodFactory
}
