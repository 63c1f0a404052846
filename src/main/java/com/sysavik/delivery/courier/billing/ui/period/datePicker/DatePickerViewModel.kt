package com.sysavik.delivery.courier.billing.ui.period.datePicker

import androidx.lifecycle.viewModelScope

import com.sysavik.delivery.courier.billing.domain.repository.BillingRepository
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.isWeek
import com.sysavik.delivery.courier.core.extensions.toCalendar
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

import java.util.Date

import kotlin.reflect.KClass

import kotlinx.coroutines.launch

/**
 * The picker opens with today already set as the end date.
 */
class DatePickerViewModel(
    private val navigator: BillingNavigator,
    repository: BillingRepository
) : BaseViewModel<DatePeriod, ScreenSideEffect, DatePickerScreenEvent>(
    ScreenState(
        isLoading = false,
        data = DatePeriod(
            endDate = dateNow()
        )
    ),
    null
) {

    /**
     * Read once when the view model is created. dayIsActive throws if either bound is null.
     */
    val availablePeriod = repository.availablePeriod


    /**
     * День активен, если он попадает в доступный период (включая его границы)
     */
    fun dayIsActive(date: Date): Boolean =
        (date.after(availablePeriod.startDate!!) || isDay(date, availablePeriod.startDate!!))
            && (date.before(availablePeriod.endDate!!) || isDay(date, availablePeriod.endDate!!))


    private suspend fun setData(startDate: Date?, endDate: Date?) {
        reduceState { state: ScreenState<DatePeriod> ->
            state.copy(
                data = DatePeriod(
                    startDate = startDate,
                    endDate = endDate
                )
            )
        }
    }

    /**
     * Обработка нажатия на день в календаре:
     * неактивные дни игнорируются, иначе обновляем выбранный диапазон дат
     *
     * @param day Выбранная дата
     */
    private fun handleDayClick(day: Date) {
        viewModelScope.launch {
            // Clicks on inactive days leave the selection unchanged.
            if (!dayIsActive(day)) return@launch

            val currentStart: Date? = stateFlow.value.data.startDate
            val currentEnd: Date? = stateFlow.value.data.endDate

            // Branches are checked in order, and the first match sets the new range.
            if (currentStart == null && currentEnd != null) {
                // Был выбран конец, но не начало периода
                setData(
                    startDate = day,
                    endDate = currentEnd
                )
            } else if (stateFlow.value.data.isNotNull) {
                // Диапазон дат уже выбран - переходим в режим задания даты начала
                setData(
                    startDate = day,
                    endDate = null
                )
            } else if ((currentStart != null) && day < currentStart) {
                // Выбранный день раньше начала - он становится началом, а прежнее начало - концом
                setData(
                    startDate = day,
                    endDate = currentStart
                )
            } else {
                // Был выбран конец после начала
                setData(
                    startDate = currentStart,
                    endDate = day
                )
            }
        }
    }

    /**
     * Обработчик события нажатия на кнопку "Выбрать": компонуем выбранный диапазон дат
     * в [DatePeriod] и возвращаемся на экран выплат с новым периодом
     *
     * @param customScreenTitle Кастомное название объекта выбранного диапазона
     */
    private fun handleSelectButtonClick(customScreenTitle: String) {
        viewModelScope.launch {
            var datePeriodToSend = stateFlow.value.data
            val start = datePeriodToSend.startDate
            val end = datePeriodToSend.endDate

            // A half-open selection becomes a single-day period. For example, only a start chosen
            // gives start..start.
            if (start == null && end != null) {
                // Был выбран конец периода, но не начало => начало = конец (для корр. обработки)
                datePeriodToSend = DatePeriod(
                    startDate = end,
                    endDate = end
                )
            } else if (start != null && end == null) {
                // Было выбрано начало периода, но не конец => конец = начало (для корр. обработки)
                datePeriodToSend = DatePeriod(
                    startDate = start,
                    endDate = start
                )
            }

            val endDate = datePeriodToSend.endDate
            val startDate = datePeriodToSend.startDate
            // This is true only when both dates are set, fall on the same day, and that day passes
            // isWeek for today's calendar. If both dates are null, the period is sent as is.
            val selectedWeekBeforeToday = !(startDate == null || endDate == null
                    || !isDay(startDate, endDate)
                    || !startDate.isWeek(dateNow().toCalendar()))

            // The caller's title is used unless the selection is that single day, in which case
            // null is sent.
            if (!selectedWeekBeforeToday) navigator.navigateToBillingScreenWithNewPeriod(
                filterPeriod = datePeriodToSend,
                screenTitle = customScreenTitle
            )
            else navigator.navigateToBillingScreenWithNewPeriod(
                filterPeriod = datePeriodToSend,
                screenTitle = null
            )
            // The picker closes only after the period has been handed to the billing screen.
            navigator.mainNavigator.pop()
        }
    }

    /**
     * Each handler casts to the class it is keyed by, so a key paired with the wrong handler
     * throws ClassCastException.
     */
    override val eventHandler: Map<KClass<out DatePickerScreenEvent>, (DatePickerScreenEvent) -> Unit> = mapOf(
        DatePickerScreenEvent.DayClicked::class to { event ->
            handleDayClick((event as DatePickerScreenEvent.DayClicked).day)
        },
        DatePickerScreenEvent.SelectButtonClicked::class to { event ->
            handleSelectButtonClick((event as DatePickerScreenEvent.SelectButtonClicked).customScreenTitle)
        },
        DatePickerScreenEvent.CancelButtonClicked::class to {
            // Cancel and Back both close the picker without sending a period.
            navigator.mainNavigator.pop()
        },
        DatePickerScreenEvent.BackButtonClicked::class to {
            navigator.mainNavigator.pop()
        }
    )
}
