// Stand-in for Yandex MapKit's entry point (com.yandex.mapkit), not served by any registry. Draws
// nothing and calls no server: it keeps the key, locale and start state the app sets, and hands out
// the location manager (backed by Android's own location service) and user location layers.
package com.yandex.mapkit

import android.content.Context
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.location.LocationManager
import com.yandex.mapkit.mapview.MapWindow
import com.yandex.mapkit.user_location.UserLocationLayer

class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH, LINEAR }
}

data class ScreenPoint(val x: Float, val y: Float)

data class ScreenRect(val topLeft: ScreenPoint, val bottomRight: ScreenPoint)

class MapKit internal constructor() {
    var isStarted = false
        private set
    internal var context: Context? = null
    internal val userLocationLayers = mutableListOf<UserLocationLayer>()

    /** The last fix any location manager got; user location layers follow it. */
    var lastLocation: Location? = null
        internal set(value) {
            field = value
            if (value != null) userLocationLayers.toList().forEach { it.onLocation(value) }
        }

    fun onStart() { isStarted = true }

    fun onStop() { isStarted = false }

    fun createLocationManager(): LocationManager = LocationManager(this)

    fun createUserLocationLayer(mapWindow: MapWindow): UserLocationLayer =
        UserLocationLayer(mapWindow).also { layer ->
            userLocationLayers += layer
            lastLocation?.let(layer::onLocation)
        }
}

object MapKitFactory {
    private val instance = MapKit()
    var apiKey: String? = null
        private set
    var locale: String? = null
        private set

    @JvmStatic fun setApiKey(key: String) { apiKey = key }

    @JvmStatic fun setLocale(value: String?) { locale = value }

    @JvmStatic fun initialize(context: Context) { instance.context = context.applicationContext }

    @JvmStatic fun getInstance(): MapKit = instance
}
