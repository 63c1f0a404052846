// Stand-in for Yandex MapKit's user location layer (com.yandex.mapkit.user_location), not served.
// Draws nothing: it follows the last fix the MapKit location manager got, hands its listener the
// user location view once the first fix is known, and keeps what the app sets on it.
package com.yandex.mapkit.user_location

import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapWindow

interface UserLocationObjectListener {
    fun onObjectAdded(userLocationView: UserLocationView)
    fun onObjectRemoved(userLocationView: UserLocationView)
    fun onObjectUpdated(userLocationView: UserLocationView, objectEvent: ObjectEvent)
}

class UserLocationView {
    val arrow = PlacemarkMapObject()
    val pin = PlacemarkMapObject()
    val accuracyCircle = CircleMapObject()
}

class UserLocationLayer internal constructor(private val mapWindow: MapWindow) {
    var isVisible = false
    var isHeadingModeActive = false
    private var listener: UserLocationObjectListener? = null
    private var view: UserLocationView? = null
    private var location: Location? = null

    /** A listener set after the first fix is told of the user's object at once. */
    fun setObjectListener(listener: UserLocationObjectListener?) {
        this.listener = listener
        view?.let { listener?.onObjectAdded(it) }
    }

    /** Where the camera shows the user, or null while no fix is known. */
    fun cameraPosition(): CameraPosition? = location?.let {
        val camera = mapWindow.map.cameraPosition
        CameraPosition(it.position, camera.zoom, camera.azimuth, camera.tilt)
    }

    internal fun onLocation(fix: Location) {
        location = fix
        val known = view
        if (known == null) {
            view = UserLocationView().also { listener?.onObjectAdded(it) }
        } else {
            listener?.onObjectUpdated(known, ObjectEvent())
        }
    }
}
