/*
 * Formats a nullable Date into display strings built from string-array resources: day with month
 * name, optionally followed by a weekday or today label, or by the year. Each function returns an
 * empty string for null input.
 */
package com.sysavik.delivery.courier.sdk.ds.ext

import android.content.Context

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.extensions.dayOfMonth
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.month
import com.sysavik.delivery.courier.core.extensions.toCalendar
import com.sysavik.delivery.courier.core.extensions.year

import java.util.Calendar
import java.util.Date

fun Date?.toDayMonthStr(context: Context): String {
    this ?: return ""

    val day = dayOfMonth()
    val month = month()
    // month() is used directly as an index into day_of_months, so that array's order must match
    // the values month() returns.
    val months = context.resources.getStringArray(R.array.day_of_months)
    return "$day ${months[month]}"
}


fun Date?.toDayMonthWeekStr(context: Context): String {
    this ?: return ""

    val days = context.resources.getStringArray(R.array.day_of_week)
    // When isDay holds for this date and dateNow(), the today string replaces the weekday name.
    val dayType = if (isDay(this, dateNow())) {
        context.getString(R.string.today)
    } else {
        // Массив дней недели начинается с понедельника
        days[
            when (toCalendar().get(Calendar.DAY_OF_WEEK)) {
                // Calendar numbers weeks from Sunday, so Sunday takes the last slot, 6; a
                // Wednesday, for example, picks days[2].
                Calendar.SUNDAY -> 6
                Calendar.MONDAY -> 0
                Calendar.TUESDAY -> 1
                Calendar.WEDNESDAY -> 2
                Calendar.THURSDAY -> 3
                Calendar.FRIDAY -> 4
                Calendar.SATURDAY -> 5
                else -> -1
            }
        ]
    }

    val day = dayOfMonth()
    val month = month()
    val months = context.resources.getStringArray(R.array.day_of_months)
    // Joins the parts as day, month name, a comma, then the weekday or today label.
    return "$day ${months[month]}, $dayType"
}


fun Date?.toDayMonthYearStr(context: Context): String {
    this ?: return ""

    val day = dayOfMonth()
    val month = month()
    val months = context.resources.getStringArray(R.array.day_of_months)
    return "$day ${months[month]} ${year()}"
}
