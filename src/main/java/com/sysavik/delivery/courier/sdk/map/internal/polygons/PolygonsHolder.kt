/*
 * Groups what map polygons need: their style holder, the root map object collection, a tap
 * listener that reports polygon taps, and a map from polygon id to its drawn map object.
 */
package com.sysavik.delivery.courier.sdk.map.internal.polygons

import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.RootMapObjectCollection

internal class PolygonsHolder(
    val polygonsStyle: PolygonsStyle,
    val mapObjects: RootMapObjectCollection,
    onEvent: (MapEvent) -> Unit
) {
    val tapListener = TapListener(onEvent)

    val polygonMapObjects: MutableMap<Long, MapObject> = mutableMapOf()

    class TapListener(val onEvent: (MapEvent) -> Unit) : MapObjectTapListener {
        override fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
            // The polygon's userData must be its Long id, or the cast throws; returning true marks
            // the tap as handled.
            onEvent.invoke(MapEvent.OnPolygonTap(mapObject.userData as Long))
            return true
        }
    }
}
