/*
 * Converts an area with slots into a map polygon wrapper that keeps the area's id, its
 * availability flag and a disabled flag. The outer ring becomes the boundary and each inner ring
 * becomes a hole.
 */
package com.sysavik.delivery.courier.schedule.ui.map.mapper

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon

class AreaToMapObjectMapper : (AreaWithSlots) -> MapObjectUi<Polygon> {

    override fun invoke(
        slots: AreaWithSlots
    ): MapObjectUi<Polygon> = slots.run {
        // Disabled is true whenever a disabled cause is present, whatever its value. An area with
        // no inner rings yields a polygon without holes.
        MapObjectUi(
            id = id,
            mapObject = Polygon(
                LinearRing(outerRing.map { Point(it.latitude, it.longitude) }),
                innerRings.map { inner ->
                    LinearRing(inner.map { Point(it.latitude, it.longitude) })
                }
            ),
            available = availability,
            disabled = disabledCause != null
        )
    }
}
