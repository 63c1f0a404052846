/*
 * Turns a planning area into a map marker, or into nothing when the area is disabled or
 * unavailable. The class is itself a function from AreaWithSlots to a nullable marker, so it can
 * be passed wherever such a function is expected.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.mapper

import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.sdk.map.model.MapObjectType
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Point

class PlanningAreaToMapObjectMapper(
    private val labelUiMapper: LabelUiMapper
) : (AreaWithSlots) -> MapObjectUi<Point>? {

    override fun invoke(area: AreaWithSlots): MapObjectUi<Point>? {
        val slotsCount = area.slotsCount
        // Either a disable cause or a false availability flag hides the area, even when it has
        // slots.
        if (area.disabledCause != null || !area.availability) {
            return null
        }

        // Three slots give a SUCCESS marker labelled "3"; zero or fewer slots give a WARNING
        // marker with no count.
        return MapObjectUi(
            id = area.id,
            mapObject = area.middlePoint.run { Point(latitude, longitude) },
            type = if (slotsCount > 0) MapObjectType.SUCCESS else MapObjectType.WARNING,
            description = if (slotsCount > 0) slotsCount.toString() else "",
            labels = area.labels.map { labelUiMapper(it) },
        )
    }

}
