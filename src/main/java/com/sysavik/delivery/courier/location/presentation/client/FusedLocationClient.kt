/*
 * Turns fused-provider results into CourierLocation values on a shared flow. init() checks
 * permissions and obtains the provider client. registerLocationUpdates() then asks that client for
 * high-accuracy fixes, delivered to a callback on the main looper. The callback drops mock
 * locations and emits the newest fix. While the provider is null, registering and unregistering do
 * nothing.
 */
package com.sysavik.delivery.courier.location.presentation.client

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.domain.model.CourierLocationSource
import com.sysavik.delivery.courier.location.presentation.client.LocationClient.Companion.isMockLocation
import com.sysavik.delivery.courier.location.presentation.utils.MissingLocationPermissions
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class FusedLocationClient : LocationClient {
    private var fusedLocationProvider: FusedLocationProviderClient? = null

    /**
     * The callback reads _providerFlow only when it is invoked, which happens after construction,
     * so the flow is already initialised despite being declared later.
     */
    private val fusedProviderCallback =
        object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                super.onLocationResult(result)

                // A result can batch several fixes; only the last one is sent, and an empty batch
                // emits nothing.
                result.locations.lastOrNull()?.let { location ->
                    if (!location.isMockLocation()) {
                        _providerFlow.tryEmit(
                            CourierLocation(
                                latitude = location.latitude,
                                longitude = location.longitude,
                                source = CourierLocationSource.FUSED,
                                timestamp = location.time,
                                accuracy = location.accuracy,
                                speed = location.speed,
                                bearing = location.bearing,
                            ),
                        )
                    }
                }
            }
        }

    /**
     * Asks for an update about every 30 s and accepts none closer than 20 s apart, even when other
     * requesters receive faster updates.
     */
    private val fusedProviderRequest: LocationRequest =
        LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            30_000L,
        )
            .setMinUpdateIntervalMillis(20_000L)
            .build()

    /**
     * A one-slot buffer that drops the oldest value means tryEmit never fails, and a new collector
     * first receives the latest fix. If fixes A and B arrive before a slow collector reads, A is
     * lost.
     */
    private val _providerFlow = MutableSharedFlow<CourierLocation>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val providerFlow: SharedFlow<CourierLocation>
        get() = _providerFlow

    @SuppressLint("MissingPermission")
    override fun registerLocationUpdates() {
        fusedLocationProvider?.requestLocationUpdates(
            fusedProviderRequest,
            fusedProviderCallback,
            Looper.getMainLooper(),
        )
    }

    override fun unregisterLocationUpdates() {
        fusedLocationProvider?.removeLocationUpdates(fusedProviderCallback)
    }

    override fun requestSingleUpdate() = Unit

    @Throws(MissingLocationPermissions::class)
    override fun init(
        context: Context,
        interactor: CoordinatesInteractor?,
    ) {
        LocationClient.checkLocationPermission(context)
        // Any failure to obtain the client leaves the provider null instead of throwing.
        fusedLocationProvider =
            try {
                LocationServices.getFusedLocationProviderClient(context)
            } catch (exception: Exception) {
                null
            }
    }
}
