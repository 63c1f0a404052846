/*
 * Sends one view-action payload to the remote repository from a background WorkManager job, and
 * retries a failed send by enqueuing a fresh job. RequestBuilder packs the serialized payload, the
 * attempt number and the retry delay into the job's input data, and requires a connected network.
 * doWork reads these values back and gives up once the attempt counter passes the limit. When a
 * call fails, it enqueues the next attempt and then ends the current job as failed.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnViewAction
import com.sysavik.delivery.courier.sdk.bdui.domain.repository.BDUIRemoteRepository
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.concurrent.TimeUnit

internal class BDUIOnViewActionWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters,
    private val bduiRemoteRepository: BDUIRemoteRepository,
    private val json: Json,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        // A job built without an attempt value counts as the first attempt.
        val currentAttempt = inputData.getInt(ATTEMPT_TAG, 1)
        // With a limit of 5, attempts 1 to 5 call the repository; the job for attempt 6 is
        // enqueued after attempt 5 fails, and it stops here.
        if (currentAttempt > MAX_ATTEMPT_COUNT) {
            Logger.info("Max attempt count reached: $currentAttempt", LOG_TAG)
            return Result.failure()
        }

        // A missing payload leaves nothing to send, so the job ends as successful and nothing is
        // retried.
        val serializedPayload = inputData.getString(ON_VIEW_ACTION_PAYLOAD_TAG) ?: return Result.success()
        // Malformed JSON and a literal null both become null here, and the job ends as failed
        // without enqueuing another attempt.
        val onViewActionPayload = try {
            json.decodeFromString<BDUIOnViewAction?>(serializedPayload)
        } catch (exception: Exception) {
            null
        } ?: return Result.failure()

        return try {
            bduiRemoteRepository.onViewBDUIComponent(onViewActionPayload)
            Result.success()
        } catch (exception: Exception) {
            // Cancellation is rethrown so WorkManager can stop the coroutine, and it is not
            // treated as a failed send.
            if (exception is CancellationException) throw exception
            Logger.error(LOG_TAG, exception)
            val defaultRetryDelay = DEFAULT_RETRY_DELAY
            // RequestBuilder always stores the default value here, so every retry waits 10
            // seconds.
            val retryDelay = inputData.getLong(RETRY_DELAY_TAG, defaultRetryDelay).toInt()
            // Schedule a new delayed attempt with an incremented attempt counter
            val request = RequestBuilder().apply {
                onViewAction = json.encodeToString(onViewActionPayload)
                initialDelay = retryDelay.toLong()
                attempt = currentAttempt + 1
            }.build()
            WorkManager.getInstance(appContext.applicationContext).enqueue(request)

            // The current job ends as failed, and the retry continues only through the newly
            // enqueued request.
            Result.failure()
        }
    }

    class RequestBuilder {
        var initialDelay: Long? = null
        var onViewAction: String? = null
        var attempt: Int = 1

        fun build(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val data = Data.Builder()
                .putString(ON_VIEW_ACTION_PAYLOAD_TAG, onViewAction)
                .putInt(ATTEMPT_TAG, attempt)
                .putLong(RETRY_DELAY_TAG, DEFAULT_RETRY_DELAY)
                .build()
            return OneTimeWorkRequestBuilder<BDUIOnViewActionWorker>()
                .addTag(WORK_TAG)
                .setInputData(data)
                .setConstraints(constraints)
                .apply {
                    // A null initialDelay schedules the job with no delay.
                    initialDelay?.let { setInitialDelay(it, TimeUnit.SECONDS) }
                }
                .build()
        }
    }

    companion object {
        private const val LOG_TAG = "SysavikCourierLog"
        private const val WORK_TAG = "sysavikCourier:bduiOnViewActionWorkerTag"
        private const val ON_VIEW_ACTION_PAYLOAD_TAG = "on_view_action_input_data"
        private const val ATTEMPT_TAG = "attempt"
        private const val RETRY_DELAY_TAG = "retry_delay"
        private const val MAX_ATTEMPT_COUNT = 5
        private const val DEFAULT_RETRY_DELAY = 10L
    }
}
