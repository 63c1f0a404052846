/*
 * Gates which area's start points may be shown. The area passes through only while the screen mode
 * is in the view model's selectStartPointEnabledStates. Otherwise null is returned, which
 * AreaMapViewModelStartPointsCollector turns into an empty set.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState

internal class AreaMapViewModelFilterStartPointsByState(private val model: AreaMapViewModel<ScreenSideEffect, AreaMapScreenState>) :
    suspend (AreaWithSlots?, ScreenState<AreaMapScreenState>) -> AreaWithSlots? {
    override suspend fun invoke(
        area: AreaWithSlots?,
        state: ScreenState<AreaMapScreenState>,
    ): AreaWithSlots? {
        return if (state.data in model.selectStartPointEnabledStates) area else null
    }
}
