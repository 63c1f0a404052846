package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi

/**
 * Copy function SelectedAreaCombiner passes for the selected id; always yields isSelected = true.
 */
internal class SelectedAreaCopy : Function1<MapObjectUi<out Any>, MapObjectUi<out Any>> {
    override fun invoke(p1: MapObjectUi<out Any>) = p1.copy(isSelected = true)
}
