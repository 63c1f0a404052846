/*
 * Checks that minusDays and plusHours carry over month and day boundaries on Date values.
 */
package com.sysavik.delivery.courier.core.extensions

import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Test

class DateExtTest {
    @Test
    fun daysAndHoursRollOverIntoTheNextMonthAndDay() {
        val march3 = GregorianCalendar(2025, Calendar.MARCH, 3, 22, 0).time
        // Day 3 minus five days crosses this year's 28-day February and lands on day 26.
        assertEquals(GregorianCalendar(2025, Calendar.FEBRUARY, 26, 22, 0).time, march3.minusDays(5))
        // 22:00 plus three hours passes midnight and lands on 01:00 of day 4.
        assertEquals(GregorianCalendar(2025, Calendar.MARCH, 4, 1, 0).time, march3.plusHours(3))
    }
}
