/*
 * Collects one analytics event's fields in nullable properties and turns them into a one-time
 * WorkManager request for SendSingleAnalyticEventWorker. build() packs the fields into input data
 * under the base worker's key constants and adds each param under its own key. It also applies an
 * optional initial delay in minutes. Subclasses only supply a concrete type, and callers set the
 * properties before calling build().
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder

import java.util.concurrent.TimeUnit

abstract class AnalyticsWorkerRequestBuilder {
    var id: Int? = null
    var timestamp: Long? = null
    var eventName: String? = null
    var sessionId: String? = null
    var deviceId: String? = null
    var params: Map<String, String>? = null
    var initialDelay: Long? = null
    var attempt: Int? = null

    fun build(): OneTimeWorkRequest {
        val constraints =
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

        // The retry delay key always carries the default of 10; no property here changes it.
        val data =
            Data.Builder()
                .putAll(
                    mapOf(
                        BaseAnalyticsEventWorker.RETRY_DELAY to BaseAnalyticsEventWorker.RETRY_DELAY_DEFAULT,
                        BaseAnalyticsEventWorker.EVENT_NAME_KEY to eventName,
                        BaseAnalyticsEventWorker.SESSION_ID_KEY to sessionId,
                        BaseAnalyticsEventWorker.DEVICE_ID_DATA to deviceId,
                    ),
                ).apply {
                    // Params are written after the fixed keys and before id, timestamp and
                    // attempt, so on a clashing key the later write wins. The worker drops the
                    // fixed keys when it rebuilds params.
                    params?.forEach { entry ->
                        putString(entry.key, entry.value)
                    }
                    id?.let {
                        putInt(BaseAnalyticsEventWorker.EVENT_ID_KEY, it)
                    }
                    timestamp?.let {
                        putLong(BaseAnalyticsEventWorker.TIMESTAMP_KEY, it)
                    }
                    // Left unset, the worker reads the attempt as 1.
                    attempt?.let {
                        putInt(BaseAnalyticsEventWorker.ATTEMPT_KEY, it)
                    }
                }
                .build()

        return OneTimeWorkRequestBuilder<SendSingleAnalyticEventWorker>()
            .addTag("sysavikCourier:AnalyticsWorkerTag")
            .setInputData(data)
            .setConstraints(constraints)
            .apply {
                // Unset means the work may start at once.
                initialDelay?.let { setInitialDelay(it, TimeUnit.MINUTES) }
            }
            .build()
    }
}
