/*
 * Picks the start point with the given id from an area's start points.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots

internal class SelectedStartPointLookup {
    /**
     * Returns null when the area is null or no point matches; if several points share the id, the
     * first one wins.
     */
    operator fun invoke(id: Long?, userAreaWithSlots: AreaWithSlots?): StartPoint? =
        userAreaWithSlots
            ?.startPoints
            ?.firstOrNull { it.id == id }
}
