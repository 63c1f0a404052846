/*
 * Builds today's hourly lists of candidate start and end times for slots and preferences, bounded
 * by the configured subscription window and by minimum and maximum durations read from the
 * configuration repository. Durations are read as seconds and cut to whole hours by integer
 * division. Each list steps one hour at a time from a lower bound while staying at or below an
 * upper bound, so an inverted window yields an empty list.
 */
package com.sysavik.delivery.courier.schedule.domain.interactor

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.dateToday
import com.sysavik.delivery.courier.core.extensions.plusHours
import com.sysavik.delivery.courier.core.extensions.setTime
import com.sysavik.delivery.courier.core.extensions.toCalendar
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SlotDurationInteractor(private val configurationRepository: UserConfigurationRepositoryImpl) {

    /**
     * Start candidates run from subscriptionStartFrom to subscriptionEndTill minus the minimum
     * duration, so a 08:00–20:00 window with a 2-hour minimum gives 08:00 through 18:00.
     * requireNotNull throws if either setting is null.
     */
    private suspend fun getRangeStartTime() = withContext(Dispatchers.Default) {
        val startDate = dateToday().setTime(requireNotNull(
                configurationRepository.getSlotSettings().subscriptionStartFrom
            )
        )
        val endDate = dateToday().setTime(requireNotNull(
                configurationRepository.getSlotSettings().subscriptionEndTill
            )
        )
        val minDurationHour = getMinDurationHour()
        val cal = endDate.toCalendar()

        // The latest start hour still has to leave room for the minimum slot duration
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) - minDurationHour)
        val range = mutableListOf<Date>()
        val startRange = startDate
        val endRange = cal.time

        withContext(Dispatchers.Default) {
            var i = startRange
            while (i <= endRange) {
                range.add(i)
                i = i.plusHours(1)
            }
        }
        range
    }

    /**
     * Integer division truncates: 5400 seconds gives 1 hour.
     */
    suspend fun getMinDurationHour(): Int {
        return withContext(Dispatchers.Default) {
            ((configurationRepository.getPreferenceSettings().minDuration / 60) / 60)
        }
    }

    suspend fun getSlotStartTimeRange(): List<Date> = withContext(Dispatchers.Default) { getRangeStartTime() }

    /**
     * Start 10:00 with a 2-hour minimum and a 20:00 subscription end gives 12:00 through 20:00.
     */
    suspend fun getSlotEndTimeRange(startTime: Date) = withContext(Dispatchers.Default) {
        val minEndTime = dateToday().setTime(startTime.plusHours(getMinDurationHour())
        )
        val subscriptionEndTill = dateToday().setTime(requireNotNull(
                configurationRepository.getSlotSettings().subscriptionEndTill
            )
        )

        val range = mutableListOf<Date>()

        var i = minEndTime
        while (i <= subscriptionEndTill) {
            range.add(i)
            i = i.plusHours(1)
        }

        range
    }

    suspend fun getPreferenceStartTimeRange(): List<Date> = withContext(Dispatchers.Default) { getRangeStartTime() }

    suspend fun getPreferenceEndTimeRange(startTime: Date) =
        withContext(Dispatchers.Default) {
            val minEndTime = dateToday().setTime(startTime.plusHours(getMinDurationHour())
            )
            val subscribeEndTill = dateToday().setTime(requireNotNull(
                    configurationRepository.getSlotSettings().subscriptionEndTill
                )
            )
            val maxDuration = withContext(Dispatchers.Default) {
                ((configurationRepository.getPreferenceSettings().maxDuration / 60) / 60)
            }
            val maxEndTime = dateToday().setTime(startTime).plusHours(maxDuration)
            val range = mutableListOf<Date>()
            // The upper bound is the earlier of maxEndTime and the subscription end, compared in
            // epoch milliseconds; start 10:00 with a 4-hour maximum and a 20:00 end stops at
            // 14:00.
            val endRange = dateNow().apply {
                this.time =
                    min(maxEndTime.time, dateToday().setTime(subscribeEndTill).time)
            }

            var i = minEndTime
            while (i <= endRange) {
                range.add(i)
                i = i.plusHours(1)
            }
            range
        }

    suspend fun isEndTimeValid(
        startTime: Date,
        endTime: Date
    ): Boolean = withContext(Dispatchers.Default) {
        val startTimeDate = dateToday().setTime(startTime
        )
        val endTimeDate = dateToday().setTime(endTime
        )
        // Both times pass through dateToday().setTime first, so they are compared on the same
        // footing as the generated lists.
        if (endTimeDate < startTimeDate.plusHours(getMinDurationHour()))
            return@withContext false
        val maxDurationHour = withContext(Dispatchers.Default) {
            ((configurationRepository.getPreferenceSettings().maxDuration / 60) / 60)
        }
        // Both bounds are inclusive: start 10:00 with a 2-hour minimum and a 4-hour maximum
        // accepts ends from 12:00 to 14:00.
        endTimeDate <= startTimeDate.plusHours(maxDurationHour)
    }
}
