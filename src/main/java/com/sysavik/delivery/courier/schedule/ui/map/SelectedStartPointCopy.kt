package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi

/**
 * Yields a copy with isSelected = false, leaving the other fields as they were.
 */
internal class SelectedStartPointCopy : Function1<MapObjectUi<out Any>, MapObjectUi<out Any>> {
    override fun invoke(p1: MapObjectUi<out Any>) = p1.copy(isSelected = false)
}
