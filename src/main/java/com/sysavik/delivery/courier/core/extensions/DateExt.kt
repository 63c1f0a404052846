/*
 * Calendar-based helpers that shift, split and compare java.util.Date values in the device's
 * default time zone and locale. Each helper first passes through toCalendar, which sets Monday as
 * the week start, then reads or sets Calendar fields and turns the result back into a Date.
 * Shifting relies on the lenient Calendar rolling overflowing fields into the next unit. The
 * comparison helpers look only at selected fields, so they ignore everything outside those fields.
 */
package com.sysavik.delivery.courier.core.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

/**
 * Monday as first day drives weekRange and so the week comparison in isWeek.
 */
fun Date.toCalendar(): Calendar = Calendar.getInstance().apply {
    firstDayOfWeek = Calendar.MONDAY
    time = this@toCalendar
}

/**
 * Day of the month (like 1, 2, 3, 12, 17, 20, etc.)
 */
fun Date.dayOfMonth(): Int = this.toCalendar().get(Calendar.DAY_OF_MONTH)

/**
 * A day value below 1 rolls back into the previous month. On day 2, minusDays(3) asks for day -1,
 * which becomes the 27th after a 28-day month. A negative argument moves forward instead, and the
 * time of day is kept.
 */
fun Date.minusDays(days: Int): Date = this.toCalendar().apply {
    set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) - days)
}.time

/**
 * the next day at the same time
 */
fun Date.plusDays(): Date = this.toCalendar().apply {
    set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) + 1)
}.time

/**
 * Hours past 23 spill into later days, so 22:00 plus 5 hours gives 03:00 on the next day, while
 * minutes and seconds stay the same.
 */
fun Date.plusHours(hours: Int): Date = this.toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) + hours)
}.time

/**
 * Month number (from 0 to 11)
 */
fun Date.month(): Int = this.toCalendar().get(Calendar.MONTH)

fun Date.year(): Int = this.toCalendar().get(Calendar.YEAR)

/**
 * a week represents a pair monday and sunday calendars
 */
fun Date.weekRange(): Pair<Date, Date> {
    val calendar = this.toCalendar()

    // Because the week starts on Monday, setting DAY_OF_WEEK stays inside the Monday-to-Sunday
    // week that holds the date, so a Sunday gives the Monday six days earlier. The time of day is
    // kept and is not reset to midnight.
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    val start = calendar.time
    // Reading time above fixes the start before the calendar moves to that week's Sunday, so the
    // pair is always Monday first, then Sunday.
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

    return Pair(start, calendar.time)
}

/**
 * Midnight at the start of this local date in the system default zone.
 */
fun LocalDate.toDate(): Date = Date.from(this.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant())

/**
 * Matches on day, month and year in the default zone and ignores the time of day. A null second
 * date is never the same day.
 */
fun isDay(first: Date, second: Date?): Boolean {
    if (second == null) return false

    val firstCalendar = first.toCalendar()
    val secondCalendar = second.toCalendar()

    val firstDay = firstCalendar.get(Calendar.DAY_OF_MONTH)
    val firstMonth = firstCalendar.get(Calendar.MONTH)
    val firstYear = firstCalendar.get(Calendar.YEAR)
    val secondDay = secondCalendar.get(Calendar.DAY_OF_MONTH)
    val secondMonth = secondCalendar.get(Calendar.MONTH)
    val secondYear = secondCalendar.get(Calendar.YEAR)

    return (secondDay == firstDay && secondMonth == firstMonth && secondYear == firstYear)
}

/**
 * Compares only hour and minute, so 09:30:05 on one day and 09:30:59 on any other day count as
 * equal.
 */
fun isTime(first: Date, second: Date): Boolean {
    val firstCalendar = first.toCalendar()
    val secondCalendar = second.toCalendar()

    val firstHour = firstCalendar.get(Calendar.HOUR_OF_DAY)
    val firstMinute = firstCalendar.get(Calendar.MINUTE)
    val secondHour = secondCalendar.get(Calendar.HOUR_OF_DAY)
    val secondMinute = secondCalendar.get(Calendar.MINUTE)

    return (secondHour == firstHour && secondMinute == firstMinute)
}

/**
 * checking if self date is in the week which calendar resides
 */
fun Date.isWeek(calendar: Calendar? = null): Boolean {
    // With no calendar given, the week checked is the one that holds the current moment.
    val cal = calendar ?: Calendar.getInstance()
    val dateCalendar = this.toCalendar()

    val dateWeek = dateCalendar.get(Calendar.WEEK_OF_MONTH)
    val dateMonth = dateCalendar.get(Calendar.MONTH)
    val dateYear = dateCalendar.get(Calendar.YEAR)

    val calendarWeek = cal.get(Calendar.WEEK_OF_MONTH)
    val calendarMonth = cal.get(Calendar.MONTH)
    val calendarYear = cal.get(Calendar.YEAR)

    // Two dates share a week when their weeks begin on the same Monday, and isDay ignores the time
    // that weekRange keeps. A Wednesday and the following Sunday both map back to the same Monday
    // and match. Only cal.time is used, so the passed calendar's own zone and first day of week do
    // not matter.
    return isDay(this.weekRange().first, cal.time.weekRange().first)
}

/**
 * a date set to the beginning of the day
 */
fun Date.startOfDay(): Date = this.toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/**
 * Keeps the receiver's year, month and day and takes the hour, minute, second and millisecond from
 * time, with both read in the default zone.
 */
fun Date.setTime(time: Date): Date = this.toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, time.toCalendar().get(Calendar.HOUR_OF_DAY))
    set(Calendar.MINUTE, time.toCalendar().get(Calendar.MINUTE))
    set(Calendar.SECOND, time.toCalendar().get(Calendar.SECOND))
    set(Calendar.MILLISECOND, time.toCalendar().get(Calendar.MILLISECOND))
}.time

/**
 * Midnight today in the default zone.
 */
fun dateToday(): Date = Date.from(Instant.now()).startOfDay()

fun dateNow(): Date = Date.from(Instant.now())
