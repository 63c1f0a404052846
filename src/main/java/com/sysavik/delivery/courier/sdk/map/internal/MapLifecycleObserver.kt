/*
 * Ties a MapView to an Android lifecycle. On start it starts MapKit, then the view, and then
 * attaches the camera listener; on stop it undoes these steps in reverse order. All other
 * lifecycle events are ignored.
 */
package com.sysavik.delivery.courier.sdk.map.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.mapview.MapView

internal class MapLifecycleObserver(
    private val mapView: MapView,
    private val cameraListener: MapCameraListener
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                MapKitFactory.getInstance().onStart()
                mapView.onStart()
                mapView.mapWindow.map.addCameraListener(cameraListener)
            }

            // The listener is removed first, so no camera events from it reach the callback once
            // the map is stopped.
            Lifecycle.Event.ON_STOP -> {
                mapView.mapWindow.map.removeCameraListener(cameraListener)
                mapView.onStop()
                MapKitFactory.getInstance().onStop()
            }

            else -> Unit
        }
    }
}
