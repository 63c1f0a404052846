// Stand-in for Yandex MapKit's location manager (com.yandex.mapkit.location), not served by any
// registry. The device's position comes from Android's own location service (GPS and network
// providers of the context given to MapKitFactory.initialize); each fix goes to the subscribed
// listeners and to the user location layers.
package com.yandex.mapkit.location

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.yandex.mapkit.MapKit
import com.yandex.mapkit.geometry.Point

class Location(
    val position: Point,
    val accuracy: Double?,
    val heading: Double?,
    val speed: Double?,
    val absoluteTimestamp: Long,
)

enum class LocationStatus { NOT_AVAILABLE, AVAILABLE }

enum class UseInBackground { ALLOW, DISALLOW }

enum class Purpose { GENERAL, NAVIGATION }

class SubscriptionSettings(val useInBackground: UseInBackground, val purpose: Purpose)

interface LocationListener {
    fun onLocationUpdated(location: Location)
    fun onLocationStatusUpdated(status: LocationStatus)
}

class LocationManager internal constructor(private val mapKit: MapKit) {
    /**
     * Listeners are held by strong references here, while MapKit's own manager does not retain the
     * listener it is given, so a listener kept nowhere else can stop getting fixes there but not
     * here.
     */
    private val listeners = mutableListOf<LocationListener>()
    private var platformListener: android.location.LocationListener? = null

    private val platform: android.location.LocationManager?
        get() = mapKit.context?.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager?

    fun subscribeForLocationUpdates(settings: SubscriptionSettings, listener: LocationListener) {
        // The settings are ignored and nothing starts here: fixes reach the listener only once
        // resume() runs, whereas MapKit's manager begins delivering updates on subscribe.
        if (listener !in listeners) listeners += listener
    }

    fun unsubscribe(listener: LocationListener) { listeners -= listener }

    /** Starts taking fixes from the device for the subscribed listeners. */
    fun resume() {
        if (platformListener != null) return
        val listener = object : android.location.LocationListener {
            override fun onLocationChanged(location: android.location.Location) {
                val fix = location.toMapKit()
                mapKit.lastLocation = fix
                listeners.toList().forEach { it.onLocationUpdated(fix) }
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
        }
        if (request(listener)) platformListener = listener
    }

    fun suspend() {
        platformListener?.let { platform?.removeUpdates(it) }
        platformListener = null
    }

    /** One fix: the last known one at once if the device has it, else the next it gets. */
    fun requestSingleUpdate(listener: LocationListener) {
        val manager = platform
        val known = manager?.let { m -> PROVIDERS.firstNotNullOfOrNull { lastKnown(m, it) } }
        if (known != null) {
            listener.onLocationUpdated(known.toMapKit().also { mapKit.lastLocation = it })
            return
        }
        val once = object : android.location.LocationListener {
            override fun onLocationChanged(location: android.location.Location) {
                platform?.removeUpdates(this)
                listener.onLocationUpdated(location.toMapKit().also { mapKit.lastLocation = it })
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
        }
        if (!request(once)) listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE)
    }

    @SuppressLint("MissingPermission")
    private fun request(listener: android.location.LocationListener): Boolean {
        val manager = platform ?: return false
        var any = false
        PROVIDERS.filter { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) }.forEach {
            try {
                manager.requestLocationUpdates(it, 1000L, 0f, listener, Looper.getMainLooper())
                any = true
            } catch (e: SecurityException) {
                // No permission: this provider gives nothing.
            }
        }
        listeners.toList().forEach {
            it.onLocationStatusUpdated(if (any) LocationStatus.AVAILABLE else LocationStatus.NOT_AVAILABLE)
        }
        return any
    }

    @SuppressLint("MissingPermission")
    private fun lastKnown(manager: android.location.LocationManager, provider: String) =
        try { manager.getLastKnownLocation(provider) } catch (e: SecurityException) { null }

    private fun android.location.Location.toMapKit() = Location(
        position = Point(latitude, longitude),
        accuracy = if (hasAccuracy()) accuracy.toDouble() else null,
        heading = if (hasBearing()) bearing.toDouble() else null,
        speed = if (hasSpeed()) speed.toDouble() else null,
        absoluteTimestamp = time,
    )

    private companion object {
        val PROVIDERS = listOf(android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER)
    }
}
