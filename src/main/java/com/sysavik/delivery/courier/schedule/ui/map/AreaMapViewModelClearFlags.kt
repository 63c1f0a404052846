package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState

internal class AreaMapViewModelClearFlags : Function1<ScreenState<AreaMapScreenState>, ScreenState<AreaMapScreenState>> {
    override fun invoke(state: ScreenState<AreaMapScreenState>): ScreenState<AreaMapScreenState> {
        // Resets both loading and sending-request flags together; data and every other field keep their values.
        return state.copy(isLoading = false, isSendingRequest = false)
    }
}
