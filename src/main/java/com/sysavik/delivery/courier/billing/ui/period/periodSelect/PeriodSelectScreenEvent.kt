package com.sysavik.delivery.courier.billing.ui.period.periodSelect

/**
 * Week and month events carry a display title. Today and custom period events carry none.
 */
sealed interface PeriodSelectScreenEvent {

    data object TodayButtonClicked : PeriodSelectScreenEvent

    data class ThisWeekButtonClicked(
        val title: String,
    ) : PeriodSelectScreenEvent

    data class LastWeekButtonClicked(
        val title: String,
    ) : PeriodSelectScreenEvent

    data class ThisMonthButtonClicked(
        val title: String,
    ) : PeriodSelectScreenEvent

    data object CustomPeriodButtonClicked : PeriodSelectScreenEvent
}
