/*
 * Builds a day-keyed schedule from the repository's slot list and the user's planning horizon.
 * Every day from today through the horizon end gets an entry, even one with no slots. Later days
 * that have slots are then added as read-only, so the map's keys come out in ascending order.
 */
package com.sysavik.delivery.courier.schedule.domain.interactor

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.plusDays
import com.sysavik.delivery.courier.core.extensions.startOfDay
import com.sysavik.delivery.courier.schedule.domain.model.slot.Schedule
import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScheduleInteractor(
    val scheduleRepository: ScheduleRepository,
    val configurationRepository: UserConfigurationRepositoryImpl
) {

    /**
     * Both horizon bounds are nullable. A null end skips the day loop and leaves date at today's
     * start, so every slot from today on falls into the read-only part.
     */
    suspend fun fetchSchedule(): Map<Date, Schedule> = withContext(Dispatchers.IO) {
        val slotList = scheduleRepository.fetchSlotList()
        val scheduleMap = mutableMapOf<Date, Schedule>()
        val from = configurationRepository.getPreferenceSettings().planningHorizonFrom
        val to = configurationRepository.getPreferenceSettings().planningHorizonTo
        // Every day up to the end of the planning horizon, editable from its start on
        var date = dateNow().startOfDay()
        while (to != null && date <= to) {
            val daySlots = slotList.filter {
                isDay(it.startTime, date)
            }
            // For example, if today is Monday, from is Tuesday and to is Wednesday, then Monday,
            // Tuesday and Wednesday get entries and only Tuesday and Wednesday are plannable. A
            // null from makes no day plannable.
            scheduleMap[date] = Schedule(
                slots = daySlots,
                isPlanningAvailable = from != null && date >= from
            )
            date = date.plusDays()
        }
        // Days past the horizon appear only if they have slots, and are read-only
        val futureSlots = slotList.filter { it.startTime >= date }
        // Distinct day starts sorted by millisecond time give one key per later day.
        futureSlots.map { it.startTime.startOfDay() }
            .distinct()
            .sortedBy { it.time }
            .forEach {
                val futureDaySlots = futureSlots.filter { fs ->
                    isDay(fs.startTime, it)
                }
                scheduleMap[it] = Schedule(
                    slots = futureDaySlots,
                    isPlanningAvailable = false
                )
            }
        scheduleMap
    }
}
