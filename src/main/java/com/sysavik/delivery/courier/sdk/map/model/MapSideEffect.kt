/*
 * Lists camera moves the map can be told to make: to the user, to one point, to one polygon, or to
 * several polygons.
 */
package com.sysavik.delivery.courier.sdk.map.model

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon

sealed interface MapSideEffect {
    data object MoveCameraToUser : MapSideEffect
    data class MoveCameraToPoint(val point: Point) : MapSideEffect
    data class MoveCameraToPolygon(val polygon: Polygon) : MapSideEffect
    /**
     * Takes an ArrayList, not a List, so callers must pass that concrete type.
     */
    data class MoveCameraToPolygonList(val polygons: ArrayList<Polygon>) : MapSideEffect
}
