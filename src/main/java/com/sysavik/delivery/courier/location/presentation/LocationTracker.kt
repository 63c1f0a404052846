/*
 * Wires a set of location clients to SendLocationUseCase. init() prepares every client and starts
 * one coroutine per client that forwards each emitted location to the use case. When a client
 * reports missing permissions, the tracker reposts itself on the main-thread handler; run() then
 * repeats init() and, if isTrackerActive is true, registers each client for updates.
 */
package com.sysavik.delivery.courier.location.presentation

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.location.domain.useCase.SendLocationUseCase
import com.sysavik.delivery.courier.location.presentation.client.LocationClient
import com.sysavik.delivery.courier.location.presentation.utils.MissingLocationPermissions
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LocationTracker(
    private val applicationContext: Context,
    val locationClientSet: ImmutableSet<LocationClient>,
    private val sendLocationUseCase: SendLocationUseCase,
    private val coordinatesInteractor: CoordinatesInteractor?,
) : Runnable {
    internal val handler = Handler(Looper.getMainLooper())

    var isInitiated = false

    /**
     * SupervisorJob keeps one failing collector from cancelling the others, and anything uncaught
     * is only logged.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
                Logger.error(throwable)
            },
        )

    var isTrackerActive: Boolean = false

    /**
     * Set once and never reset, so repeated init() calls from run() never start duplicate
     * collectors.
     */
    private var isCollecting = false

    fun init() {
        // Clients are initialised in set order. The first one that throws stops the loop, leaves
        // later clients uninitialised and isInitiated false, and schedules run() again after 3000
        // ms.
        try {
            locationClientSet.forEach {
                it.init(applicationContext, coordinatesInteractor)
            }
            isInitiated = true
        } catch (e: MissingLocationPermissions) {
            // Try again later, the permissions may have been granted by then
            handler.postDelayed(this, 3000)
        }

        if (isCollecting) return
        isCollecting = true

        // catch sits before onEach, so it handles only errors from the client flow. An exception
        // from sendLocationUseCase reaches the scope's handler and ends that client's collection.
        locationClientSet.forEach { client ->
            client
                .providerFlow
                .catch { error -> Logger.error(error) }
                .onEach { location ->
                    sendLocationUseCase(location)
                }
                .launchIn(scope)
        }
    }

    override fun run() {
        init()

        if (isTrackerActive) {
            locationClientSet.forEach {
                it.registerLocationUpdates()
            }
        }
    }
}
