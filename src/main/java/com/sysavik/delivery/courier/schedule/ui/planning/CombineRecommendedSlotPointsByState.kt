/*
 * Filters the recommended-slot areas by map screen state, returning an empty set while a start
 * point is chosen on a single area and the input set unchanged in every other state.
 */
package com.sysavik.delivery.courier.schedule.ui.planning

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState

internal class CombineRecommendedSlotPointsByState {
    suspend operator fun invoke(
        recommendedSlotPoints: Set<AreaWithSlots>,
        state: ScreenState<AreaMapScreenState>,
    ): Set<AreaWithSlots> {
        return when (state.data) {
            AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA -> emptySet()
            else -> recommendedSlotPoints
        }
    }
}
