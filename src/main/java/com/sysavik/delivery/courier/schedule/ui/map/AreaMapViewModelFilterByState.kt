/*
 * Narrows the set of areas drawn on the map according to the screen's current mode. In INIT, only
 * the area whose id is stored in the local repository survives. Every other mode passes the given
 * set through unchanged.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState

internal class AreaMapViewModelFilterByState(private val model: AreaMapViewModel<ScreenSideEffect, AreaMapScreenState>) :
    suspend (Set<AreaWithSlots>,
            ScreenState<AreaMapScreenState>) -> Set<AreaWithSlots> {
    override suspend fun invoke(
        areas: Set<AreaWithSlots>,
        state: ScreenState<AreaMapScreenState>,
    ): Set<AreaWithSlots> {
        return when (state.data) {
            // On init only the previously selected area is shown
            AreaMapScreenState.INIT -> {
                val selectedAreaId = model.areasLocalRepository.selectedAreaId
                // The result is an empty set when no area id is stored, or when findById gives
                // null for it in this set.
                setOfNotNull(selectedAreaId?.let { areas.findById(it) })
            }

            else -> areas
        }
    }
}
