/*
 * Turns platform GPS-provider fixes into CourierLocation values on a shared flow. init() checks
 * permissions and fetches the LocationManager, after which registerLocationUpdates() subscribes
 * geoListener. The listener discards mock locations, emits the rest and logs provider enable and
 * disable events. Without a manager, registering and unregistering do nothing.
 */
package com.sysavik.delivery.courier.location.presentation.client

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.domain.model.CourierLocationSource
import com.sysavik.delivery.courier.location.presentation.client.LocationClient.Companion.isMockLocation
import com.sysavik.delivery.courier.location.presentation.utils.MissingLocationPermissions
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class GPSLocationClient : LocationClient {
    /**
     * A replay of one with DROP_OLDEST keeps just the newest fix: tryEmit never fails, and a
     * collector that joins late starts from the last location.
     */
    private val _providerFlow = MutableSharedFlow<CourierLocation>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    @Throws(MissingLocationPermissions::class)
    override fun init(
        context: Context,
        interactor: CoordinatesInteractor?,
    ) {
        // Runs before the manager is fetched, so a MissingLocationPermissions exception leaves
        // locationManager unchanged.
        LocationClient.checkLocationPermission(context)
        locationManager =
            try {
                // A failed lookup or cast is swallowed and stored as null.
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            } catch (exception: Exception) {
                null
            }
    }

    override val providerFlow: SharedFlow<CourierLocation>
        get() = _providerFlow

    private var locationManager: LocationManager? = null

    @SuppressLint("MissingPermission")
    override fun registerLocationUpdates() {
        // Uses a minimum time of 30000 ms and a distance of 0 f, so updates are limited only by
        // time and not by movement. Callbacks are delivered on the looper of the calling thread.
        locationManager?.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            30_000L,
            0f,
            geoListener,
        )
    }

    override fun requestSingleUpdate() = Unit

    override fun unregisterLocationUpdates() {
        locationManager?.removeUpdates(geoListener)
    }

    private val geoListener =
        object : LocationListener {

            override fun onLocationChanged(location: Location) {
                // Uses the API-level check from LocationClient; a mock fix produces no emission
                // and no log.
                if (location.isMockLocation()) return

                _providerFlow.tryEmit(
                    CourierLocation(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        source = CourierLocationSource.GPS,
                        timestamp = location.time,
                        accuracy = location.accuracy,
                        speed = location.speed,
                        bearing = location.bearing,
                    ),
                )
            }

            /** @noinspection deprecation*/
            @Deprecated(
                "Deprecated in Java",
                ReplaceWith(
                    "Logger.info(\"Provider \$provider status changed \$status\")",
                    "com.sysavik.delivery.courier.sdk.logger.Logger",
                ),
            )
            // Enable and disable events are only logged under the CourierLog tag; they do not
            // change the registration.
            override fun onProviderEnabled(provider: String) {
                Logger.info("Provider $provider is enabled", "CourierLog")
            }

            override fun onProviderDisabled(provider: String) {
                Logger.info("Provider $provider is disabled", "CourierLog")
            }
        }
}
