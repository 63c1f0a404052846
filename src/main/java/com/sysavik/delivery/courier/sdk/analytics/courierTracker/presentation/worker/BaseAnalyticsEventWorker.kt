/*
 * Base coroutine worker that unpacks one analytics event from its input data and hands it to a
 * subclass to process. On failure it decides whether to schedule another attempt. The
 * parameterless doWork enforces the attempt limit and rejects input without an id or name. It
 * fills in a missing session, device or timestamp, and treats every non-fixed key as an event
 * param. The middle overload runs the subclass step and turns any exception into failure, plus a
 * re-enqueue through enqueueWork when needRetry is set.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.sysavik.delivery.courier.sdk.logger.Logger

internal abstract class BaseAnalyticsEventWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        // A missing attempt counts as the first. With the limit of 5, attempts 1 to 5 run and
        // attempt 6 fails at once.
        val attempt = inputData.getInt(ATTEMPT_KEY, 1)

        if (attempt > ATTEMPT_LIMIT) {
            Logger.info("Max attempt count reached: $attempt", "SysavikCourierLog")

            return Result.failure()
        }

        // The default -1 marks a missing id, and such work fails without retry.
        val eventId =
            inputData.getInt(BaseAnalyticsEventWorker.EVENT_ID_KEY, -1)
                .takeIf { it != -1 } ?: return Result.failure()
        val eventName =
            inputData.getString(BaseAnalyticsEventWorker.EVENT_NAME_KEY)
                ?: return Result.failure()
        val sessionId = inputData.getString(BaseAnalyticsEventWorker.SESSION_ID_KEY).orEmpty()
        val deviceId = inputData.getString(BaseAnalyticsEventWorker.DEVICE_ID_DATA).orEmpty()
        // A missing timestamp becomes the moment this run reads it, not the event's own time.
        val timestamp = inputData.getLong(BaseAnalyticsEventWorker.TIMESTAMP_KEY, System.currentTimeMillis())

        // Example: input {event_id_data=7, event_name_data=open, screen=home} yields params
        // {screen=home}. Non-string values become strings.
        val eventParams =
            inputData.keyValueMap.filterKeys {
                it !in Filter
            }.mapValues {
                it.value.toString()
            }

        // An empty params map is passed on as null.
        return doWork(
            attempt,
            eventId,
            timestamp,
            eventName,
            sessionId,
            deviceId,
            eventParams.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * initialDelay comes from the RETRY_DELAY input, default 10, which the request builder applies
     * as minutes.
     */
    open fun enqueueWork(
        eventId: Int,
        timestamp: Long,
        eventName: String,
        sessionId: String,
        deviceId: String,
        eventParams: Map<String, String>?,
        initialDelay: Int,
    ) {
        // No retry by default.
    }

    suspend fun doWork(
        attempt: Int,
        eventId: Int,
        timestamp: Long,
        eventName: String,
        sessionId: String,
        deviceId: String,
        eventParams: Map<String, String>?,
    ): Result {
        // Failure is returned even when a retry is enqueued, so any retry is a new request rather
        // than WorkManager's own retry.
        return try {
            doWork(eventId, timestamp, eventName, sessionId, deviceId, eventParams)

            Result.success()
        } catch (t: Exception) {
            Logger.error("SysavikCourierLog", t)

            // The attempt limit is not checked here; the re-enqueued run checks it when it starts.
            if (needRetry) {
                enqueueWork(
                    eventId,
                    timestamp,
                    eventName,
                    sessionId,
                    deviceId,
                    eventParams,
                    inputData.getLong(RETRY_DELAY, RETRY_DELAY_DEFAULT).toInt(),
                )
            }

            Result.failure()
        }
    }

    /**
     * Decides whether a thrown exception schedules a new request.
     */
    abstract val needRetry: Boolean

    /**
     * Throwing signals failure; returning normally counts as success.
     */
    abstract suspend fun doWork(
        eventId: Int,
        timestamp: Long,
        eventName: String,
        sessionId: String,
        deviceId: String,
        eventParams: Map<String, String>?,
    )

    companion object {
        const val EVENT_ID_KEY: String = "event_id_data"
        const val EVENT_NAME_KEY: String = "event_name_data"
        const val SESSION_ID_KEY: String = "session_id_data"
        const val DEVICE_ID_DATA: String = "device_id_data"
        const val TIMESTAMP_KEY: String = "timestamp_data"
        const val FLUSH_BY_TIMER_WORK_TAG = "flush_by_timer"
        const val ATTEMPT_KEY = "attempt"
        // Compared with >, so five attempts run in all.
        const val ATTEMPT_LIMIT = 5
        const val RETRY_DELAY = "retry_delay"
        const val RETRY_DELAY_DEFAULT = 10L

        // Keys stripped when rebuilding event params. FLUSH_BY_TIMER_WORK_TAG is not among them,
        // so that key would pass through as a param.
        val Filter =
            setOf(
                EVENT_ID_KEY,
                EVENT_NAME_KEY,
                SESSION_ID_KEY,
                DEVICE_ID_DATA,
                TIMESTAMP_KEY,
                ATTEMPT_KEY,
                RETRY_DELAY,
            )
    }
}
