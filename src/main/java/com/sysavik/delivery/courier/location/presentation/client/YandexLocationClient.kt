/*
 * Turns MapKit location fixes into CourierLocation values on a shared flow that replays the latest
 * fix. init must run first, because it checks permissions and creates the location manager; until
 * then the register, single-update and unregister calls do nothing through their safe calls.
 * registerLocationUpdates feeds the continuous listener, which drops fixes arriving within 20
 * seconds of the last one it emitted. requestSingleUpdate emits its one fix with no throttling.
 */
package com.sysavik.delivery.courier.location.presentation.client

import android.annotation.SuppressLint
import android.content.Context
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.domain.model.CourierLocationSource
import com.sysavik.delivery.courier.location.presentation.utils.MissingLocationPermissions
import com.sysavik.delivery.courier.sdk.logger.Logger
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.location.LocationListener
import com.yandex.mapkit.location.LocationManager
import com.yandex.mapkit.location.LocationStatus
import com.yandex.mapkit.location.Purpose
import com.yandex.mapkit.location.SubscriptionSettings
import com.yandex.mapkit.location.UseInBackground
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class YandexLocationClient : LocationClient {

    /**
     * replay = 1 hands the latest fix to new collectors, and DROP_OLDEST lets tryEmit always
     * succeed by replacing the held value instead of suspending.
     */
    private val _providerFlow = MutableSharedFlow<CourierLocation>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Device clock time, not the fix's own timestamp, of the last continuous emission; null means
     * the next fix passes unthrottled.
     */
    private var lastEmitedLocationTimestamp : Long? = null

    /**
     * Exposes the mutable flow itself, so collectors could also emit into it.
     */
    override val providerFlow: MutableSharedFlow<CourierLocation>
        get() = _providerFlow

    @Throws(MissingLocationPermissions::class)
    override fun init(context: Context, coordinatesInteractor: CoordinatesInteractor?) {
        LocationClient.checkLocationPermission(context)
        // A new manager replaces any earlier reference on each call.
        locationManager = MapKitFactory.getInstance().createLocationManager()
    }

    private val geoListener = object : LocationListener {
        override fun onLocationUpdated(location: Location) {
            // Emit at most one location per 20 seconds
            lastEmitedLocationTimestamp?.let { last ->
                val currentTime = System.currentTimeMillis()
                // Strictly greater than 20000 ms: with last = 100000, a fix at 119000 is discarded
                // (not queued) and one at 120001 is emitted; null accuracy, heading or speed
                // become 0f.
                if ((currentTime - last) > (20 * 1000)) {
                    _providerFlow.tryEmit(
                        CourierLocation(
                            latitude = location.position.latitude,
                            longitude = location.position.longitude,
                            source = CourierLocationSource.YANDEX,
                            timestamp = location.absoluteTimestamp,
                            accuracy = location.accuracy?.toFloat() ?: 0f,
                            bearing = location.heading?.toFloat() ?: 0f,
                            speed = location.speed?.toFloat() ?: 0f
                        )
                    )

                    // Updated only when a fix is emitted, so the window runs from the last emitted
                    // fix, not the last received one.
                    lastEmitedLocationTimestamp = System.currentTimeMillis()
                }
            } ?: run {
                // Very first continuous fix, emitted unconditionally to start the throttle window.
                _providerFlow.tryEmit(
                    CourierLocation(
                        latitude = location.position.latitude,
                        longitude = location.position.longitude,
                        source = CourierLocationSource.YANDEX,
                        timestamp = location.absoluteTimestamp,
                        accuracy = location.accuracy?.toFloat() ?: 0f,
                        bearing = location.heading?.toFloat() ?: 0f,
                        speed = location.speed?.toFloat() ?: 0f
                    )
                )
                lastEmitedLocationTimestamp = System.currentTimeMillis()
            }
        }

        override fun onLocationStatusUpdated(status: LocationStatus) {
            // Status changes are only logged, never turned into flow values.
            Logger.info("Yandex provider location status updated: $status", "SysavikCourierLog")
        }

    }

    private var locationManager: LocationManager? = null

    /**
     * Holds the one-off listener so it stays reachable until its fix arrives.
     */
    private var singleUpdateListener: LocationListener? = null

    /**
     * Lint's permission warning is suppressed; the runtime check lives in init.
     */
    @SuppressLint("MissingPermission")
    override fun registerLocationUpdates() {
        // UseInBackground.ALLOW keeps fixes coming while the app is in the background.
        locationManager?.subscribeForLocationUpdates(
            SubscriptionSettings(
                UseInBackground.ALLOW,
                Purpose.GENERAL
            ),
            geoListener
        )

        // Resumed after subscribing; unregisterLocationUpdates suspends before unsubscribing.
        locationManager?.resume()
    }


    @SuppressLint("MissingPermission")
    override fun requestSingleUpdate() {
        // Emits its fix straight away and never touches lastEmitedLocationTimestamp, so it neither
        // obeys nor resets the 20-second window.
        val listener = object: LocationListener {
            override fun onLocationStatusUpdated(status: LocationStatus) {
            }

            override fun onLocationUpdated(location: Location) {
                _providerFlow.tryEmit(CourierLocation(
                    latitude = location.position.latitude,
                    longitude = location.position.longitude,
                    source = CourierLocationSource.YANDEX,
                    timestamp = location.absoluteTimestamp,
                    accuracy = location.accuracy?.toFloat() ?: 0f,
                    bearing = location.heading?.toFloat() ?: 0f,
                    speed = location.speed?.toFloat() ?: 0f
                ))
            }

        }
        singleUpdateListener = listener
        locationManager?.requestSingleUpdate(listener)
    }

    override fun unregisterLocationUpdates() {
        // lastEmitedLocationTimestamp is kept, so after re-registering, the first fix is still
        // throttled against the last emission before this call.
        locationManager?.suspend()
        locationManager?.unsubscribe(geoListener)
    }
}
