/*
 * Turns a schedule screen state into a loading state with no exception, keeping all other fields.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.slot.Schedule
import java.util.Date

class ScheduleViewModelRefreshSlotListLambda : Function1<ScreenState<Map<Date, Schedule>>, ScreenState<Map<Date, Schedule>>> {
    override fun invoke(state: ScreenState<Map<Date, Schedule>>): ScreenState<Map<Date, Schedule>> {
        // Other fields stay as they were, so any existing date-to-schedule map stays while
        // loading.
        return state.copy(isLoading = true, exception = null)
    }
}
