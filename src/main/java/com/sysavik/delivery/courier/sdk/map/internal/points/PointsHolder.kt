/*
 * Groups what point markers need: the style holder, the map view, an icon style, a tap listener
 * that turns object taps into point events, and a map from point id to its drawn object.
 */
package com.sysavik.delivery.courier.sdk.map.internal.points

import android.graphics.PointF

import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.mapview.MapView

internal class PointsHolder(
    val pointsStyle: PointsStyle,
    val mapView: MapView,
    onEvent: (MapEvent) -> Unit
) {
    val mapPointStyle = IconStyle().apply {
        // Anchor (0.5, 0.5) centres the icon on the point, while a pin's anchor (0.5, 1) puts its
        // bottom edge there.
        anchor = PointF(0.5f, 0.5f)
        zIndex = 1f
    }

    val tapListener = TapListener(onEvent)

    val pointMapObjects: MutableMap<Long, MapObject> = mutableMapOf()

    class TapListener(val onEvent: (MapEvent) -> Unit) : MapObjectTapListener {
        override fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
            // userData must be the point's Long id, or the cast throws ClassCastException.
            onEvent.invoke(MapEvent.OnPointTap(mapObject.userData as Long))
            return true
        }
    }
}
