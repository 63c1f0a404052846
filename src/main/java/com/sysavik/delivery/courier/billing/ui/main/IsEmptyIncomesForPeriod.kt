package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.billing.ui.main.model.BillingForPeriodUi
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.model.DatePeriod

/**
 * The checks run each time the returned lambda is called, not when it is built; a missing key
 * counts as empty.
 */
internal typealias IsEmptyIncomesForPeriod = () -> Boolean

// True for the first item of a multi-day period that has no shift incomes for the given key
internal fun isEmptyIncomesForPeriod(
    index: Int,
    period: DatePeriod,
    billing: BillingForPeriodUi,
    key: String
): IsEmptyIncomesForPeriod = {
    index == 0 &&
        period.isNotNull &&
        !isDay(period.startDate!!, period.endDate!!) &&
        billing.items[key]?.shiftIncomes.isNullOrEmpty()
}
