/*
 * Checks that the slot draft repository moves picked start and end times onto the draft's day, and
 * that clear() drops the picked times and the exact flag but keeps the day.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.data.cache.SlotCacheHolder
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SlotLocalRepositoryImplTest {

    private val repository = SlotLocalRepositoryImpl(SlotCacheHolder(ReferencesCache()))

    /**
     * clear() zeroes every field before the day and hour are set, so seconds and milliseconds are
     * zero and the dates compare exactly.
     */
    private fun date(day: Int, hour: Int) = Calendar.getInstance().apply {
        clear()
        set(2026, Calendar.MARCH, day, hour, 0)
    }.time

    @Test
    fun pickedTimesLandOnTheSlotDayAndClearResetsTheDraft() {
        repository.tmpSlotDate = date(day = 10, hour = 0)
        repository.isExactSlot = true

        repository.updateTmpSlotStartTime(date(day = 1, hour = 9))
        repository.updateTmpSlotEndTime(date(day = 1, hour = 13))

        // Day 1 at 09:00 comes back as day 10 at 09:00: the hour comes from the picked time and
        // the day from tmpSlotDate.
        assertEquals(date(day = 10, hour = 9), repository.requiredSlotStartTime())
        assertEquals(date(day = 10, hour = 13), repository.requiredSlotEndTime())

        repository.clear()
        assertNull(repository.tmpSlotStartTime)
        assertNull(repository.tmpSlotEndTime)
        assertFalse(repository.isExactSlot)
        // Only the day survives clear(); it was set once at the start and never changed.
        assertEquals(date(day = 10, hour = 0), repository.tmpSlotDate)
    }
}
