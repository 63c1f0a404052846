/*
 * Predicate true only at index 0 for an isNotNull period that isDay rejects; isNotNull is checked
 * before the !! unwraps.
 */
package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.model.DatePeriod

internal typealias IsPeriodNotDay = () -> Boolean

internal fun isPeriodNotDay(index: Int, period: DatePeriod): IsPeriodNotDay = {
    index == 0 &&
        period.isNotNull &&
        !isDay(period.startDate!!, period.endDate!!)
}
