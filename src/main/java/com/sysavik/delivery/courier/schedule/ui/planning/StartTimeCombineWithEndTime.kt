/*
 * Formats a start and end date into a duration string with durationFormat, giving an empty string
 * when either date is null.
 */
package com.sysavik.delivery.courier.schedule.ui.planning

import com.sysavik.delivery.courier.core.extensions.durationFormat
import java.util.Date

internal class StartTimeCombineWithEndTime {
    suspend operator fun invoke(
        startDate: Date?,
        endDate: Date?,
    ): String {
        return if (startDate == null || endDate == null) "" else {
            durationFormat(startDate, endDate)
        }
    }
}
