/*
 * Defines the contract each location source follows: init with a permission check, register and
 * unregister updates, and a shared flow of CourierLocation. The companion holds the permission
 * check and the mock-location test that the clients share.
 */
package com.sysavik.delivery.courier.location.presentation.client

import android.content.Context
import android.location.Location
import android.os.Build
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.presentation.utils.MissingLocationPermissions
import kotlinx.coroutines.flow.SharedFlow

interface LocationClient {
    fun registerLocationUpdates()

    fun unregisterLocationUpdates()

    fun requestSingleUpdate()

    @Throws(MissingLocationPermissions::class)
    fun init(context: Context, interactor: CoordinatesInteractor?)

    val providerFlow: SharedFlow<CourierLocation>

    companion object {
        @Throws(MissingLocationPermissions::class)
        fun checkLocationPermission(context: Context) {
            // Throws when PermissionsHelper.isGrantLocationPermissions returns false;
            // LocationTracker catches this and retries init after 3000 ms.
            if (!PermissionsHelper.isGrantLocationPermissions(context)) throw MissingLocationPermissions()
        }

        fun Location.isMockLocation(): Boolean =
            when {
                // From API 31 (S) the isMock property is read; older versions fall back to the
                // deprecated isFromMockProvider.
                Build.VERSION_CODES.S <= Build.VERSION.SDK_INT -> isMock
                else -> {
                    @Suppress("DEPRECATION")
                    isFromMockProvider
                }
            }
    }
}
