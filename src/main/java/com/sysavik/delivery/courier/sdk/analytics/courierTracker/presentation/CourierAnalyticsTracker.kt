/*
 * Records courier analytics events in two ways: async calls hand each event to WorkManager as its
 * own work request, while synchronous calls save it through analyticsLocalRepository and then ask
 * for the sync work. Every event carries the device id from deviceInfo and a session id held on
 * timeline, created on the first event and reused after that. setup must run before lifecycle
 * callbacks reach the tracker, since it links lifecyclePlugin to this instance and registers it
 * with the Application. Unhandled exceptions go straight to the repository as events named
 * unhandled_exception.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation

import android.app.Application
import androidx.work.WorkManager
import com.sysavik.delivery.courier.core.extensions.launchNow
import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository.AnalyticsLocalRepository
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.model.Configuration
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.utils.LifecyclePlugin
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.utils.Timeline
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.utils.tryEnqueueSyncAnalyticsWork
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.AnalyticsWorkerRequestBuilder
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.SendSingleAnalyticEventWorker

class CourierAnalyticsTracker(
    val configuration: Configuration,
    val analyticsLocalRepository: AnalyticsLocalRepository,
    val deviceInfo: CourierSDKAnalytics.DeviceInfo
) : CourierSDKAnalytics.Tracker {

    val timeline: Timeline = Timeline()

    /**
     * Слушатель событий жизненного цикла активностей приложения
     */
    val lifecyclePlugin: LifecyclePlugin = LifecyclePlugin()

    /**
     * Marks construction time as the last sync, before any event is tracked.
     */
    init {
        timeline.lastSyncEvents = System.currentTimeMillis()
    }

    override fun setup() {
        // Set before registration so the plugin already has a tracker when the first callback
        // arrives.
        lifecyclePlugin.analytics = this
        val application = configuration.context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(lifecyclePlugin)
        configuration.context.tryEnqueueSyncAnalyticsWork(15)
    }

    override fun track(
        event: CourierSDKAnalytics.Event,
        async: Boolean,
    ) {
        val context = configuration.context
        if (async) {
            // All param values are flattened to strings with toString before being sent or stored.
            val params = event.params.mapValues { (_, value) ->
                value.toString()
            }
            // Each call builds and enqueues a separate request with its own id and timestamp;
            // nothing deduplicates repeated events.
            val worker: AnalyticsWorkerRequestBuilder = SendSingleAnalyticEventWorker.RequestBuilder()
            worker.apply {
                this.id = getUniqueId()
                this.timestamp = System.currentTimeMillis()
                this.eventName = event.name
                // Reuses the session id, or creates and stores one so later events share it.
                this.sessionId = timeline._sessionId ?: getUuid().also { timeline._sessionId = it }
                this.deviceId = deviceInfo.deviceId
                this.params = params
            }.build().also {
                WorkManager.getInstance(context.applicationContext).enqueue(it)
            }
        } else {
            val params = event.params.mapValues { (_, value) ->
                value.toString()
            }
            // The event is saved through the repository inside launchNow, then the sync work is
            // requested below.
            launchNow {
                analyticsLocalRepository.saveEvent(
                    AnalyticsEvent(
                        id = getUniqueId(),
                        eventName = event.name,
                        sessionId = timeline._sessionId ?: getUuid().also {
                            timeline._sessionId = it
                        },
                        deviceId = deviceInfo.deviceId,
                        timestamp = System.currentTimeMillis(),
                        params = params
                    )
                )
            }
            context.tryEnqueueSyncAnalyticsWork(15)
        }
    }

    /**
     * A null exception still records an event, with both message and stack_trace set to empty
     * strings; a non-null one without a message gives an empty message but a full trace.
     */
    override fun trackUnhandledException(exception: Throwable?) {
        launchNow {
            analyticsLocalRepository.saveEvent(
                AnalyticsEvent(
                    id = getUniqueId(),
                    eventName = "unhandled_exception",
                    sessionId = timeline._sessionId ?: getUuid().also { timeline._sessionId = it },
                    deviceId = deviceInfo.deviceId,
                    timestamp = System.currentTimeMillis(),
                    params = mapOf(
                        "message" to (exception?.message ?: ""),
                        "stack_trace" to (exception?.stackTraceToString() ?: "")
                    )
                )
            )
        }

    }

}
