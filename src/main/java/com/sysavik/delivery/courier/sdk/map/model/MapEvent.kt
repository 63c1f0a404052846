/*
 * Defines the events the map reports: the user location layer being added, camera moves with their
 * reason and two corner points, and taps on points, polygons and pins, each named by a Long id.
 */
package com.sysavik.delivery.courier.sdk.map.model

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason

sealed interface MapEvent {

    data object UserLocationLayerAdded : MapEvent

    data class CameraPositionChanged(
        val cameraPosition: CameraPosition,
        val updateReason: CameraUpdateReason,
        val topRight: Point,
        val bottomLeft: Point,
    ) : MapEvent

    data class OnPointTap(val id: Long) : MapEvent

    data class OnPolygonTap(val id: Long) : MapEvent

    data class OnPinTap(val id: Long) : MapEvent
}
