package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState

internal class AreaMapViewModelSetEnabled(private val enabled: Boolean) :
    Function1<ScreenState<AreaMapScreenState>, ScreenState<AreaMapScreenState>> {
    override fun invoke(state: ScreenState<AreaMapScreenState>): ScreenState<AreaMapScreenState> {
        // isLoading is always set to true, whatever enabled is; only isSendingRequest follows the
        // argument.
        return state.copy(isLoading = true, isSendingRequest = enabled)
    }
}
