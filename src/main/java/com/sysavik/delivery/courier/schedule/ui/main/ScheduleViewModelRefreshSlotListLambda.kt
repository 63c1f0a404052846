package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.ui.model.ScreenState

/**
 * Applied when a refresh starts: it shows loading and clears any earlier error.
 */
class ScheduleViewModelRefreshSlotListLambda : Function1<ScreenState, ScreenState> {
    override fun invoke(p1: ScreenState): ScreenState {
        return p1.copy(isLoading = true, error = null)
    }
}
