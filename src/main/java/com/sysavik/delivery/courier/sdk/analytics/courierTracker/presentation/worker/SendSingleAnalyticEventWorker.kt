/*
 * Sends one analytics event to the remote repository. If sending throws, it enqueues a fresh copy
 * of itself with the attempt count raised. The base worker supplies the parsed fields, and this
 * class wraps them in an AnalyticsEvent. On failure it rebuilds the request through its own
 * RequestBuilder, using the retry delay as the initial delay.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker

import android.content.Context

import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository.AnalyticsRemoteRepository

/**
 * The extra repository parameter means WorkManager's default factory cannot create this worker; a
 * custom WorkerFactory has to supply it.
 */
internal class SendSingleAnalyticEventWorker(
    val appContext: Context,
    workerParameters: WorkerParameters,
    val analyticsRemoteRepository: AnalyticsRemoteRepository,
) : BaseAnalyticsEventWorker(appContext, workerParameters) {

    override val needRetry: Boolean = true

    override suspend fun doWork(
        eventId: Int,
        timestamp: Long,
        eventName: String,
        sessionId: String,
        deviceId: String,
        eventParams: Map<String, String>?,
    ) {
        // Any exception from sendEvent goes to the base class, which logs it and calls
        // enqueueWork.
        analyticsRemoteRepository.sendEvent(
            AnalyticsEvent(
                eventId,
                eventName,
                sessionId,
                deviceId,
                timestamp,
                eventParams,
            ),
        )
    }

    override fun enqueueWork(
        eventId: Int,
        timestamp: Long,
        eventName: String,
        sessionId: String,
        deviceId: String,
        eventParams: Map<String, String>?,
        initialDelay: Int,
    ) {
        // Example: a run at attempt 3 with delay 10 enqueues attempt 4, which starts after 10
        // minutes.
        val req = RequestBuilder().apply {
            this.id = eventId
            this.timestamp = timestamp
            this.eventName = eventName
            this.sessionId = sessionId
            this.deviceId = deviceId
            // Null params leave the builder's params unset, so no extra keys are written.
            eventParams?.let { this.params = it }
            this.initialDelay = initialDelay.toLong()
            // The copy counts as the next attempt, so retries stop past ATTEMPT_LIMIT.
            this.attempt = inputData.getInt(BaseAnalyticsEventWorker.ATTEMPT_KEY, 1) + 1
        }.build()

        // This is new work under the analytics tag; the failing run itself still returns failure.
        WorkManager.getInstance(appContext.applicationContext).enqueue(req)
    }

    class RequestBuilder : AnalyticsWorkerRequestBuilder()
}
