/*
 * Creates a visible user location layer on a MapView with heading mode on, and styles the user
 * marker when MapKit adds it. Adding the marker switches a state flow to true and sends
 * MapEvent.UserLocationLayerAdded. After that, a location click can move the camera to the user's
 * position.
 */
package com.sysavik.delivery.courier.sdk.map.internal

import android.content.Context
import android.graphics.Color
import android.graphics.PointF

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.map.internal.extensions.moveCamera
import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider

import kotlinx.coroutines.flow.MutableStateFlow

class UserLocationHolder(
    private val context: Context,
    internal val mapView: MapView,
    private val onEvent: (MapEvent) -> Unit,
) : UserLocationObjectListener {

    /**
     * Starts false and becomes true in onObjectAdded; nothing here sets it back, since
     * onObjectRemoved does nothing.
     */
    internal val _userLocationAdded = MutableStateFlow(false)

    val userLocationLayer: UserLocationLayer =
        MapKitFactory.getInstance().createUserLocationLayer(mapView.mapWindow).apply {
            isVisible = true
            isHeadingModeActive = true
            // Registers this holder, so MapKit calls onObjectAdded when the user marker appears.
            setObjectListener(this@UserLocationHolder)
        }

    private val mapPointStyle = IconStyle().apply {
        // Centers the icon on the location point and draws it above objects with a lower z-index.
        anchor = PointF(0.5f, 0.5f)
        zIndex = 1f
    }

    override fun onObjectAdded(userLocationView: UserLocationView) {
        userLocationView.arrow.setIcon(
            ImageProvider.fromResource(context, R.drawable.ic_map_user),
            mapPointStyle
        )
        userLocationView.pin.setIcon(
            ImageProvider.fromResource(context, R.drawable.ic_map_user),
            mapPointStyle
        )
        // Hides the accuracy circle's fill; the arrow and the pin share the same icon and style.
        userLocationView.accuracyCircle.fillColor = Color.TRANSPARENT
        _userLocationAdded.value = true
        onEvent(MapEvent.UserLocationLayerAdded)
    }

    /** Moves the camera to the user's location, once it is known. */
    fun onLocationClicked() {
        userLocationLayer.cameraPosition()?.let { mapView.mapWindow.map.moveCamera(it) }
    }

    override fun onObjectRemoved(userLocationView: UserLocationView) = Unit

    override fun onObjectUpdated(userLocationView: UserLocationView, objectEvent: ObjectEvent) = Unit
}
