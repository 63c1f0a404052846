package com.sysavik.delivery.courier.billing.ui.period.periodSelect

/**
 * Today, week and month events carry a display title. The custom period event carries none.
 */
sealed interface PeriodSelectScreenEvent {

    data class TodayButtonClicked(
        val title: String,
    ) : PeriodSelectScreenEvent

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
