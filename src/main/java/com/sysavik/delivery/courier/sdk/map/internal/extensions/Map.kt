/*
 * Shared camera helpers for a MapKit map: a default point, zoom adjustment and animated moves.
 */
package com.sysavik.delivery.courier.sdk.map.internal.extensions

import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map

internal val defaultLocationPoint = Point(55.755864, 37.617698)
private val cameraAnimation = Animation(Animation.Type.SMOOTH, 0.25f)

/**
 * The same position with the zoom changed by [delta] (positive zooms in).
 */
internal fun CameraPosition.updateZoom(delta: Float): CameraPosition =
    CameraPosition(target, zoom + delta, azimuth, tilt)

internal fun Map.moveCamera(cameraPosition: CameraPosition) {
    // Every move uses the 0.25-second smooth animation and passes no completion callback.
    move(cameraPosition, cameraAnimation, null)
}
