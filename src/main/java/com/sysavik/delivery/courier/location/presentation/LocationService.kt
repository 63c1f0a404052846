/*
 * Runs a started-only foreground service that keeps courier location tracking, geofence receivers,
 * token refresh and notification long polling going while geo tracking is needed. onCreate
 * prepares a partial wake lock, the geofence receivers and the tracker. An ACTION_START intent
 * then turns on the foreground notification and the background work once, guarded by
 * isServiceStarted. ACTION_PING renews the wake lock and asks for a one-off fix and poll, while
 * stopService undoes the start. onDestroy tears everything down and, if tracking is still needed,
 * schedules an alarm that starts the service again.
 */
package com.sysavik.delivery.courier.location.presentation

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.authorization.domain.RefreshTokensManager
import com.sysavik.delivery.courier.core.communications.domain.NotificationDetailsFactory
import com.sysavik.delivery.courier.core.communications.domain.ServiceNotifications
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.extensions.launchNow
import com.sysavik.delivery.courier.core.extensions.registerAppReceiver
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.core.workflow.domain.internal.NeedTrackGeoUseCaseImpl
import com.sysavik.delivery.courier.location.domain.NotificationLongPollingDelegate
import com.sysavik.delivery.courier.location.domain.internal.ResetLastSuccessUploadTimeUseCaseImpl
import com.sysavik.delivery.courier.sdk.logger.Logger
import com.yandex.mapkit.MapKitFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Сервис для получения геолокации пользователя.
 */
@AndroidEntryPoint
internal class LocationService : Hilt_LocationService() {

    @Inject
    lateinit var refreshTokensManager: RefreshTokensManager

    @Inject
    lateinit var locationTracker: LocationTracker

    @Inject
    lateinit var geofenceManager: GeofenceManager

    @Inject
    lateinit var notificationBuilder: ServiceNotifications

    @Inject
    lateinit var notificationLongPollingDelegate: NotificationLongPollingDelegate

    @Inject
    lateinit var notificationDetailsFactory: NotificationDetailsFactory

    @Inject
    lateinit var resetLastSuccessUploadTimeUseCase: ResetLastSuccessUploadTimeUseCaseImpl

    @Inject
    lateinit var needTrackGeoUseCase: NeedTrackGeoUseCaseImpl

    /**
     * Children run on the main thread under a SupervisorJob, so one failing job does not cancel
     * the flow collector or the others. Every uncaught failure is logged, and an Unauthorized HTTP
     * error also stops the service.
     */
    private val serviceScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, ex ->
            Logger.error(ex)
            if (ex is HttpException.Unauthorized) {
                stopService()
            }
        }
    )
    /**
     * Created once in onCreate. If the PowerManager lookup gives null, it stays null and every
     * acquire and release below is skipped.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set only after the full ACTION_START setup. It makes repeated starts skip setup, and
     * pingService does nothing until it is true.
     */
    private var isServiceStarted = false

    /**
     * Binding is not supported, so the service is driven only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        wakeLock =
            (getSystemService(Context.POWER_SERVICE) as PowerManager?)?.run {
                newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCATION_WAKE_LOCK_TAG)
            }

        serviceScope.launch {
            resetLastSuccessUploadTimeUseCase()
        }

        MapKitFactory.initialize(this)

        serviceScope.launch {
            // Stops the service as soon as the tracking flag turns false. The collector lives
            // until serviceScope is cancelled in onDestroy.
            needTrackGeoUseCase.needTrackGeoFlow.collect { canTrackGeo ->
                if (!canTrackGeo) {
                    stopService()
                }
            }
        }

        // Receivers are registered here rather than on start and are unregistered in onDestroy, so
        // they pair one-to-one with the service instance.
        with(geofenceManager) {
            appContext.registerAppReceiver(
                routeGeofenceReceiver,
                IntentFilter().apply { addAction("ACTION_ROUTE_TRIGGER") }
            )
            appContext.registerAppReceiver(
                courierGeofenceReceiver,
                IntentFilter().apply { addAction("ACTION_COURIER_TRIGGER") }
            )
        }
        locationTracker.init()
    }

    override fun onDestroy() {
        // A service destroyed while tracking is still needed brings itself back. The alarm fires
        // 30 000 ms after now with an ACTION_START intent, which runs through the normal start
        // branch of onStartCommand. Failures are only logged and do not block the teardown below.
        launchNow {
            try {
                val needTrackGeo = needTrackGeoUseCase()
                if (needTrackGeo) {
                    try {
                        val alarmService =
                            applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                        alarmService?.set(
                            AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + 30_000L,
                            PendingIntent.getService(
                                applicationContext,
                                getUniqueId(),
                                Intent(applicationContext, LocationService::class.java).also {
                                    it.action = ACTION_START
                                },
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    PendingIntent.FLAG_MUTABLE
                                } else {
                                    PendingIntent.FLAG_IMMUTABLE
                                } or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    } catch (exception: Exception) {
                        Logger.error(LOG_TAG, exception)
                    }
                }
            } catch (exception: Exception) {
                Logger.info("Restart service failed: $exception", LOG_TAG)
            }
        }
        with(geofenceManager) {
            appContext.unregisterReceiver(routeGeofenceReceiver)
            appContext.unregisterReceiver(courierGeofenceReceiver)
        }
        refreshTokensManager.unregisterRefreshTokenTask()
        notificationLongPollingDelegate.stopPooling()
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        // Unlike stopService, this also removes the tracker from its handler's queue. The tracker
        // is passed as the Runnable, so no posted run of it outlives the service.
        locationTracker.run {
            locationClientSet.forEach { client -> client.unregisterLocationUpdates() }
            isTrackerActive = false
            handler.removeCallbacks(this)
        }
        // Ends the tracking-flag collector and any geofence registration or upload-time reset
        // still running.
        serviceScope.cancel()

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // Releasing before acquiring restarts the timeout, so each start holds the lock
                // for a full WAKE_LOCK_PERIOD from now rather than stacking holds.
                if (wakeLock?.isHeld == true) {
                    wakeLock?.release()
                }
                wakeLock?.acquire(WAKE_LOCK_PERIOD)
                // Without location permission the service stops right away, and stopService
                // releases the lock just taken.
                if (!PermissionsHelper.isGrantLocationPermissions(this)) {
                    stopService()
                } else if (!isServiceStarted) {
                    val notification = notificationBuilder.buildServiceNotification(
                        details = notificationDetailsFactory.createSystemNotification(
                            title = resources.getString(R.string.service_notification__title),
                            body = resources.getString(R.string.notification__location_description)
                        )
                    )
                    // The pair from buildServiceNotification supplies the notification id and the
                    // notification that make this a foreground service before any background work
                    // begins.
                    startForeground(notification.first, notification.second)
                    serviceScope.launch {
                        geofenceManager.registerSubscribers()
                    }
                    refreshTokensManager.registerRefreshTokenTask()
                    with(notificationLongPollingDelegate) {
                        startPooling()
                    }
                    locationTracker.run {
                        isTrackerActive = true
                        // Location updates are registered here only if the tracker has finished
                        // init; otherwise only isTrackerActive is set.
                        if (isInitiated) {
                            locationClientSet.forEach { client ->
                                client.registerLocationUpdates()
                            }
                        }
                    }
                    isServiceStarted = true
                    // Runs straight after setup, now that isServiceStarted is true, to get an
                    // immediate fix and poll.
                    pingService()
                }
            }
            ACTION_STOP -> stopService()

            ACTION_PING -> pingService()
        }
        // The return value, and with it the restart policy after the process is killed, is left to
        // the base Service.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Renews the wake lock for another WAKE_LOCK_PERIOD. It also requests one fix from each
     * location client once the tracker is initiated, and makes a single notification request. It
     * does nothing before a completed start.
     */
    fun pingService() {
        if (isServiceStarted) {
            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
            wakeLock?.acquire(WAKE_LOCK_PERIOD)
            if (locationTracker.run { isInitiated }) {
                locationTracker.locationClientSet.forEach { client -> client.requestSingleUpdate() }
            }
            notificationLongPollingDelegate.singleRequest()
        }
    }

    /**
     * Reverses the start setup but leaves the geofence receivers, the coroutine scope and the
     * tracker's handler callback to onDestroy. stopSelf is followed by stopForeground with
     * STOP_FOREGROUND_REMOVE, so the ongoing notification is dismissed as well.
     */
    fun stopService() {
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        refreshTokensManager.unregisterRefreshTokenTask()
        notificationLongPollingDelegate.stopPooling()
        locationTracker.run {
            locationClientSet.forEach { client -> client.unregisterLocationUpdates() }
            isTrackerActive = false
        }
        isServiceStarted = false
        stopSelf()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    private companion object {
        /**
         * Intent actions read in onStartCommand. ACTION_START is also used for the restart alarm
         * built in onDestroy.
         */
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
        const val ACTION_PING = "ACTION_PING"
        const val LOG_TAG = "SysavikCourierLog"
        /**
         * Tag given to the partial wake lock created in onCreate.
         */
        const val LOCATION_WAKE_LOCK_TAG = "sysavikCourier:location"

        // 12 hours
        const val WAKE_LOCK_PERIOD = 43_200_000L
    }
}
