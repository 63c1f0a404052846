/*
 * Groups what pins on the map need: their style, the root map object collection, a tap listener
 * that turns object taps into pin events, and a map from pin id to its drawn map object.
 */
package com.sysavik.delivery.courier.sdk.map.internal.pins

import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.RootMapObjectCollection

internal class PinsHolder(
    val pinsStyle: PinsStyle,
    val mapObjects: RootMapObjectCollection,
    onEvent: (MapEvent) -> Unit,
) {

    val tapListener = TapListener(onEvent)

    val pinsMapObjects: MutableMap<Long, MapObject> = mutableMapOf()

    class TapListener(val onEvent: (MapEvent) -> Unit) : MapObjectTapListener {
        override fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
            // userData must hold the pin's Long id, or the cast throws; returning true marks the
            // tap as handled.
            onEvent.invoke(MapEvent.OnPinTap(mapObject.userData as Long))
            return true
        }
    }
}
