/*
 * Converts a Date to its epoch-millisecond timestamp through Date.time.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import java.util.Date

internal class AreaMapViewModelDateToTime : Function1<Date, Long> {
    override fun invoke(date: Date): Long {
        return date.time
    }
}
