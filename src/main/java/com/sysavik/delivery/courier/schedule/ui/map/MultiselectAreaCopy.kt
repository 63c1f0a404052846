package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi

/**
 * Copy function MultiselectAreaCombiner passes for listed ids; always yields selected = true.
 */
internal class MultiselectAreaCopy<T> : Function1<MapObjectUi<T>, MapObjectUi<T>> {
    override fun invoke(p1: MapObjectUi<T>) = p1.copy(selected = true)
}
