package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi

/**
 * Yields a copy with selected = false, leaving the other fields as they were.
 */
internal class SelectedStartPointCopy<T> : Function1<MapObjectUi<T>, MapObjectUi<T>> {
    override fun invoke(item: MapObjectUi<T>) = item.copy(selected = false)
}
