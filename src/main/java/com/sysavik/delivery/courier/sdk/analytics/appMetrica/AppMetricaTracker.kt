/*
 * Sends courier analytics to AppMetrica. setup activates the SDK with a custom host, crash
 * reporting and location tracking. track reports each event by its name and params and can flush
 * the buffer right away, while trackUnhandledException forwards crashes.
 */
package com.sysavik.delivery.courier.sdk.analytics.appMetrica

import android.annotation.SuppressLint
import android.content.Context
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics
import com.sysavik.delivery.courier.sdk.network.Hosts
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

private const val APP_METRICA_KEY = "YOUR_APPMETRICA_API_KEY"

@SuppressLint("UnusedPrivateProperty")
class AppMetricaTracker constructor(
    private val applicationContext: Context,
    private val configuration: BuildConfiguration
) : CourierSDKAnalytics.Tracker {

    override fun setup() {
        // The key is Hosts.appMetricaApiKey when it is non-null, otherwise APP_METRICA_KEY.
        val config = AppMetricaConfig.newConfigBuilder(Hosts.appMetricaApiKey ?: APP_METRICA_KEY)
            .withCustomHosts(listOf(Hosts.appMetricaUrl))
            .withCrashReporting(true)
            .withLocationTracking(true)
            .build()
        AppMetrica.activate(applicationContext, config)
    }

    override fun track(event: CourierSDKAnalytics.Event, sendImmediately: Boolean) {
        AppMetrica.reportEvent(event.name, event.params)
        // This pushes buffered events out now instead of leaving them to the SDK's own batching.
        if (sendImmediately) {
            AppMetrica.sendEventsBuffer()
        }
    }

    override fun trackUnhandledException(e: Throwable?) {
        // A null throwable is dropped without being reported.
        if (e != null) {
            AppMetrica.reportUnhandledException(e)
        }
    }
}
