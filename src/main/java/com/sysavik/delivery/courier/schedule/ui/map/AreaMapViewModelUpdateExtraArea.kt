/*
 * Adds the given area to the repository's extra-area list, passing along the view model's
 * enableMaxExtraArea, unless it is already the selected area.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots

internal class AreaMapViewModelUpdateExtraArea(
    private val area: AreaWithSlots,
    private val model: AreaMapViewModel<*, *>,
) {
    suspend fun run() {
        if (model.areasLocalRepository.selectedAreaId != area.id) {
            model.areasLocalRepository.updateExtraAreaList(
                area.id,
                model.enableMaxExtraArea
            )
        }
    }
}
