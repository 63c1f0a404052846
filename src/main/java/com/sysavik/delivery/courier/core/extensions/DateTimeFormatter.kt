/*
 * Converts Dates to and from text: 24-hour clock times, a start-end span, plain yyyy-MM-dd dates
 * and ISO-8601 timestamps with an offset. Formatting uses the default time zone, and each call
 * creates its own SimpleDateFormat. The two parsers return null instead of throwing when the text
 * does not match.
 */
package com.sysavik.delivery.courier.core.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun Date.toTimeFormat(): String {
    val hour = this.toCalendar().get(Calendar.HOUR_OF_DAY)
    val min = this.toCalendar().get(Calendar.MINUTE)
    
    // Prints a zero-padded 24-hour clock, so 7:03 in the morning becomes 07:03 and 9:05 in the
    // evening becomes 21:05.
    return String.format("%02d:%02d", hour, min)
}

fun durationFormat(start: Date?, end: Date?): String {
    val hourStart = start?.toCalendar()?.get(Calendar.HOUR_OF_DAY)
    val minuteStart = start?.toCalendar()?.get(Calendar.MINUTE)
    val hourEnd = end?.toCalendar()?.get(Calendar.HOUR_OF_DAY)
    val minuteEnd = end?.toCalendar()?.get(Calendar.MINUTE)
    
    // Joins start and end into one span, such as 08:00 - 17:30.
    return String.format("%02d:%02d - %02d:%02d", hourStart, minuteStart, hourEnd, minuteEnd)
}

fun Date.dateFormat(): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd")
    return formatter.format(this)
}

fun parseDateFormat(str: String): Date? {
    return try {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        formatter.timeZone = TimeZone.getDefault()
        // The formatter is lenient and reads only the leading date, so text after it is ignored.
        // The result is local midnight of that day.
        formatter.parse(str)
    } catch (e: ParseException) {
        null
    }
}

fun Date.fullDateTimeSSSZoneFormat(): String {
    // XXX writes the offset as +03:00, or as Z when the offset is zero.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    return formatter.format(this)
}

fun Date.fullDateTimeSSZoneFormat(): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
    return formatter.format(this)
}

fun parseUsingOffset(str: String): Date? {
    return try {
        // The text must end with an offset or Z. A local timestamp without one fails to parse, and
        // the function returns null.
        Date.from(OffsetDateTime.parse(str).toInstant())
    } catch (e: DateTimeParseException) {
        return null
    }
}
