package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi

/**
 * Copy function SelectedAreaCombiner passes for the selected id; always yields selected = true.
 */
internal class SelectedAreaCopy<T> : Function1<MapObjectUi<T>, MapObjectUi<T>> {
    override fun invoke(item: MapObjectUi<T>) = item.copy(selected = true)
}
