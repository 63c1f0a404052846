/*
 * Supplies the schedule tab's badge flag from the schedule repository's new-shift counter, and
 * asks that repository to refresh the counter.
 */
package com.sysavik.delivery.courier.home.data.repository

import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

class ScheduleBadgeRepositoryImpl(
    scheduleRepository: ScheduleRepository,
) {

    private val scheduleRepository: ScheduleRepository = scheduleRepository

    /**
     * Created once, but each collector re-collects the counter flow, so a count of 3 emits true
     * and a count of 0 emits false.
     */
    val scheduleBadgeFlow: Flow<Boolean> =
        ScheduleBadgeFlow(scheduleRepository.newShiftCounterFlow)

    suspend fun updateScheduleBadgeState() {
        coroutineScope {
            scheduleRepository.updateNewShiftCounter()
        }
    }

}
