/*
 * Wraps a start point as a map point object with the same id, copying its coordinates as latitude
 * then longitude. The wrapper's other fields keep their defaults.
 */
package com.sysavik.delivery.courier.schedule.ui.map.mapper

import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Point

class StartPointToMapObjectMapper : (StartPoint) -> MapObjectUi<Point> {

    override fun invoke(
        point: StartPoint
    ): MapObjectUi<Point> = MapObjectUi(
        id = point.id,
        mapObject = point.coordinates.run { Point(latitude, longitude) }
    )
}
