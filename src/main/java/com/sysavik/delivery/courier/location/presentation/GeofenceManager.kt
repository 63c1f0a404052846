/*
 * Keeps Play Services geofences in step with two streams: the route waypoint coordinates and the
 * courier's last sent location. registerSubscribers starts one collector per stream. On each
 * emission a collector removes the geofences whose ids sit in its GeofenceHelper id list, clears
 * that list, then builds new geofences and records their fresh ids. Those id lists are the only
 * state carried from one emission to the next, and each collector uses only its own list. Every
 * client call goes through the nullable geofenceClient, so nothing is registered when it could not
 * be created.
 */
package com.sysavik.delivery.courier.location.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.location.data.repository.LocationLocalRepositoryImpl
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.presentation.utils.GeofenceHelper
import com.sysavik.delivery.courier.orders.core.data.repository.WaypointsCoordinatesRepositoryImpl
import com.sysavik.delivery.courier.sdk.dataStore.getFlow
import com.sysavik.delivery.courier.sdk.dataStore.mapJsonToObject
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch

internal class GeofenceManager(
    val appContext: Context,
    val waypointsCoordinatesRepository: WaypointsCoordinatesRepositoryImpl,
    val locationLocalRepository: LocationLocalRepositoryImpl
) {
    /**
     * Only logs when a broadcast arrives; nothing in this class registers it.
     */
    val courierGeofenceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.debug("Receive courier geofence", "SysavikCourierLog")
        }
    }

    val routeGeofenceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.debug("Receive route geofence", "SysavikCourierLog")
        }
    }

    /**
     * Null when getGeofencingClient throws; every later use goes through ?.run, so geofencing is
     * then skipped.
     */
    val geofenceClient: GeofencingClient? =
        try {
            LocationServices.getGeofencingClient(appContext)
        } catch (e: Exception) {
            Logger.error("SysavikCourierLog", e)
            null
        }

    /**
     * Both collectors run as children of the returned Job, which is returned at once; cancelling
     * it, or the caller's Job, stops both.
     */
    suspend fun registerSubscribers(): Job = CoroutineScope(currentCoroutineContext()).launch {
        // Route collector: each new coordinate list replaces every route geofence that was added
        // for the previous list.
        launch {
            waypointsCoordinatesRepository.routePointsCoordinatesFlow.collect { coordinates ->
                geofenceClient?.run {
                    // The client reads the ids later, on its own thread: it gets a copy of the
                    // old route's ids, which are cleared and refilled below.
                    val requestIds = GeofenceHelper.routeGeofenceIds.toList()
                    // The first emission passes an empty copy, since no ids have been recorded
                    // yet.
                    removeGeofences(requestIds)
                }

                // Cleared even when the client is null; the ids are only added back inside the
                // client blocks below.
                GeofenceHelper.routeGeofenceIds.clear()
                // Each point gets its own request and addGeofences call, so three points give
                // three requests and six recorded ids.
                for (coordinate in coordinates) {
                    val latitude = coordinate.latitude
                    val longitude = coordinate.longitude
                    geofenceClient?.run {
                        // Two dwell geofences of different radius around each route point
                        val geofences = mutableListOf<Geofence>()
                        val requestId1 = getUniqueId().toString()
                        GeofenceHelper.routeGeofenceIds.apply {
                            add(requestId1)
                        }
                        // Inner circle with a 150 m radius; a dwell fires after the device loiters
                        // inside it for 10000 ms, which is 10 s.
                        geofences += Geofence.Builder()
                            .setRequestId(requestId1)
                            .setCircularRegion(
                                latitude,
                                longitude,
                                150f
                            )
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                            .setLoiteringDelay(10000)
                            .build()

                        val requestId2 = getUniqueId().toString()
                        GeofenceHelper.routeGeofenceIds.apply {
                            add(requestId2)
                        }
                        // Outer 300 m circle with the same dwell rule, so the two fire at
                        // different distances from the point.
                        geofences += Geofence.Builder()
                            .setRequestId(requestId2)
                            .setCircularRegion(
                                latitude,
                                longitude,
                                300f
                            )
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                            .setLoiteringDelay(10000)
                            .build()
                        // INITIAL_TRIGGER_DWELL lets a device that is already loitering inside a
                        // circle when it is added trigger a dwell.
                        val geofencingRequest = GeofencingRequest.Builder()
                            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                            .addGeofences(geofences)
                            .build()
                        // Both route circles report through the same "ACTION_ROUTE_TRIGGER"
                        // pending intent, so a receiver tells them apart only by request id.
                        val pendingIntent =
                            GeofenceHelper.getPendingIntent(appContext, "ACTION_ROUTE_TRIGGER")

                        // Registration runs as an asynchronous Task; the success listener does
                        // nothing.
                        addGeofences(
                            geofencingRequest,
                            pendingIntent
                        )?.addOnSuccessListener { }
                    }
                }
            }
        }

        // Courier collector: runs alongside the route collector and uses its own id list.
        launch {
            val storage = locationLocalRepository.storage
            // Emits whenever the stored last sent location changes; the JSON is mapped to
            // CourierLocation, and null values are skipped by location?.run.
            storage.appDataStore.getFlow(storage.lastSendLocationKey)
                .mapJsonToObject<CourierLocation>(locationLocalRepository.json)
                .collect { location ->
                    location?.run {
                        val latitude = location.latitude
                        val longitude = location.longitude
                        geofenceClient?.run {
                            // Copied before the clear below, for the same reason as in the route
                            // collector.
                            val requestIds = GeofenceHelper.courierGeofenceIds.toList()
                            removeGeofences(requestIds)
                        }

                        GeofenceHelper.courierGeofenceIds.clear()
                        geofenceClient?.run {
                            val geofences = mutableListOf<Geofence>()
                            val requestId1 = getUniqueId().toString()
                            GeofenceHelper.courierGeofenceIds.apply {
                                add(requestId1)
                            }
                            // One 150 m circle around the last sent position. Transition type 2 is
                            // Geofence.GEOFENCE_TRANSITION_EXIT, so it fires when the courier
                            // moves more than 150 m away.
                            geofences += Geofence.Builder()
                                .setRequestId(requestId1)
                                .setCircularRegion(
                                    latitude,
                                    longitude,
                                    150f
                                )
                                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                .setTransitionTypes(2)
                                .build()

                            // INITIAL_TRIGGER_EXIT lets a device that is already outside the
                            // circle when it is added trigger an exit.
                            val geofencingRequest = GeofencingRequest.Builder()
                                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
                                .addGeofences(geofences)
                                .build()
                            val pendingIntent =
                                GeofenceHelper.getPendingIntent(appContext, "ACTION_COURIER_TRIGGER")
                            addGeofences(
                                geofencingRequest,
                                pendingIntent
                            )?.addOnSuccessListener {
                                // Logged only on success; a failed registration produces no log
                                // here.
                                Logger.info(
                                    "Current courier location geofence created",
                                    "SysavikCourierLog"
                                )
                            }
                        }
                    }
                }
        }
    }
}
