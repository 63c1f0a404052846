/*
 * Function object that copies a screen state, passing AreaMapScreenState.SELECT_AREA as the first
 * copy argument.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState

internal class SelectAreaScreenStateCopy :
    (ScreenState<AreaMapScreenState>) -> ScreenState<AreaMapScreenState> {
    override fun invoke(state: ScreenState<AreaMapScreenState>) =
        state.copy(AreaMapScreenState.SELECT_AREA)
}
