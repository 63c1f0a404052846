/*
 * Saves a chosen area as the selected one in the local repository, then passes it on to the view
 * model's onAreaSelected.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots

internal class AreaMapViewModelApplyAreaSelection(
    private val area: AreaWithSlots,
    private val model: AreaMapViewModel<*, *>,
) {
    fun run() {
        val repository = model.areasLocalRepository
        // Reselecting the current area keeps the stored start point, while choosing any other area
        // clears it first.
        val isNeedResetStartPoint = model.selectedAreaFlow.value?.id != area.id
        if (isNeedResetStartPoint) {
            repository.selectedStartPointId = null
        }
        repository.selectedAreaId = area.id
        model.onAreaSelected(area)
    }
}
