/*
 * Starts the courier application by setting up logging, the map SDK and every injected analytics
 * tracker, then installing a process-wide crash handler and starting network monitoring.
 * onTerminate undoes the network part. Hilt injects the three lateinit fields inside
 * super.onCreate, so nothing may touch them before that call. The WorkManager configuration hands
 * worker creation to the Hilt worker factory.
 */
package com.sysavik.delivery.courier

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics.Tracker
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.logger.Logger
import com.sysavik.delivery.courier.sdk.network.analytics.NetworkStateTracker
import com.sysavik.delivery.courier.sdk.network.networkQuality.NetworkStateManager
import com.yandex.mapkit.MapKitFactory
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.cancel
import timber.log.Timber

@HiltAndroidApp
class SysavikCourierApplication : Hilt_SysavikCourierApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var analyticsTrackers: ImmutableMap<@JvmSuppressWildcards TrackerType, @JvmSuppressWildcards Tracker>

    @Inject
    internal lateinit var networkStateTracker: NetworkStateTracker

    /**
     * Captured at construction but read again in onCreate just before the replacement is
     * installed, so the chain uses whatever default existed at that point.
     */
    private var previousUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())

        MapKitFactory.setApiKey("YOUR_MAPKIT_API_KEY")
        MapKitFactory.setLocale("ru_RU")

        // Trackers are set up before the crash handler exists, so any crash it reports goes to
        // trackers that have already run setup.
        analyticsTrackers.values.forEach(Tracker::setup)

        previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                analyticsTrackers.values.forEach { tracker -> tracker.trackUnhandledException(throwable) }
                Logger.error(throwable)
            } finally {
                // finally passes the throwable to the earlier handler even when a tracker or the
                // logger throws, and in that case the new exception propagates and exitProcess is
                // not reached.
                previousUncaughtExceptionHandler?.uncaughtException(thread, throwable)
            }
            // Reached only if the earlier handler returns, and it ends the process with status 1.
            exitProcess(1)
        }

        val networkStateManager: NetworkStateManager = networkStateTracker.networkStateManager
        val connectivityManager: ConnectivityManager = networkStateManager.connectivityManager
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        // The manager serves as the network callback for Wi-Fi, Ethernet or cellular networks and
        // also as a Runnable, which is posted once on its own handler after registration.
        connectivityManager.registerNetworkCallback(request, networkStateManager)
        networkStateManager.handler.post(networkStateManager)
        networkStateTracker.subscribeOnActiveNetworkConnection()
        networkStateTracker.subscribeOnConnectionSpeed()
        networkStateTracker.subscribeOnRequestSpeed()
    }

    /**
     * This is a getter, so each read builds a new Configuration with a new fixed pool of two
     * threads.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setExecutor(Executors.newFixedThreadPool(2))
            .setWorkerFactory(workerFactory)
            .build()

    /**
     * Unregisters the callback, removes pending posts of the manager and cancels the tracker's
     * scope. Android does not call onTerminate on production devices.
     */
    override fun onTerminate() {
        val networkStateManager: NetworkStateManager = networkStateTracker.networkStateManager
        networkStateManager.connectivityManager.unregisterNetworkCallback(networkStateManager)
        networkStateManager.handler.removeCallbacks(networkStateManager)
        networkStateTracker.scope.cancel()
        super.onTerminate()
    }
}
