/*
 * Forwards finished camera moves of a MapKit map to a callback as MapEvent.CameraPositionChanged.
 * It adds the corners of the map view's current focus region, so receivers get the visible area
 * along with the new position.
 */
package com.sysavik.delivery.courier.sdk.map.internal

import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView

internal class MapCameraListener(
    private val mapView: MapView,
    private val onEvent: (MapEvent) -> Unit,
) : CameraListener {

    override fun onCameraPositionChanged(
        map: Map,
        cameraPosition: CameraPosition,
        updateReason: CameraUpdateReason,
        finished: Boolean,
    ) {
        // Intermediate positions during a gesture or animation are dropped, so one event is sent
        // per completed move.
        if (finished) {
            onEvent.invoke(
                MapEvent.CameraPositionChanged(
                    cameraPosition = cameraPosition,
                    updateReason = updateReason,
                    topRight = mapView.mapWindow.focusRegion.topRight!!,
                    bottomLeft = mapView.mapWindow.focusRegion.bottomLeft!!
                )
            )
        }
    }

}
