package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi

/**
 * Copy function MultiselectAreaCombiner passes for listed ids; always yields isSelected = false.
 */
internal class MultiselectAreaCopy : Function1<MapObjectUi<out Any>, MapObjectUi<out Any>> {
    override fun invoke(p1: MapObjectUi<out Any>) = p1.copy(isSelected = false)
}
