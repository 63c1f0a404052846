/*
 * State reducer that switches the screen mode to SELECT_AREA and copies the loading flags and
 * every other ScreenState field unchanged.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState

internal class AreaMapViewModelSelectAreaState : Function1<ScreenState<AreaMapScreenState>, ScreenState<AreaMapScreenState>> {
    override fun invoke(state: ScreenState<AreaMapScreenState>): ScreenState<AreaMapScreenState> {
        return state.copy(data = AreaMapScreenState.SELECT_AREA)
    }
}
