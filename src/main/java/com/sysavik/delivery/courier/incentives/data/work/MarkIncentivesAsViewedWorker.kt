/*
 * Marks incentives as viewed in the background through WorkManager, and retries by chaining new
 * requests rather than by using WorkManager's own retry. A failed run logs the error, enqueues a
 * fresh one-time request that carries the next attempt number and a delay, and then reports
 * failure. A run whose attempt number is above five stops at once. RequestBuilder creates each
 * request with a connected-network constraint, the attempt count and retry delay as input data,
 * and a shared tag.
 */
package com.sysavik.delivery.courier.incentives.data.work

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.sysavik.delivery.courier.incentives.domain.useCase.MarkIncentivesAsViewUseCase
import com.sysavik.delivery.courier.sdk.logger.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.TimeUnit

@HiltWorker
internal class MarkIncentivesAsViewedWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParameters: WorkerParameters,
    private val markIncentivesAsViewUseCase: MarkIncentivesAsViewUseCase
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        // A request without this key counts as attempt 1. Attempts 1 to 5 run the use case; after
        // attempt 5 fails, the request for attempt 6 ends at the check below.
        val attemptCount = inputData.getInt(ATTEMPT_COUNT, 1)
        if (attemptCount > MAX_ATTEMPT_COUNT) {
            Logger.info("Max attempt count reached: $attemptCount", "SysavikCourierLog")
            return Result.failure()
        }

        try {
            markIncentivesAsViewUseCase()
            return Result.success()
        } catch (e: Exception) {
            Logger.error(throwable = e)
            // This is 10 in practice, because build() always writes that value; it becomes the
            // next request's initial delay in seconds.
            val retryDelay = inputData.getLong(RETRY_DELAY, 10).toInt()
            // Schedule a new attempt with an incremented attempt counter
            WorkManager.getInstance(appContext).enqueue(
                MarkIncentivesAsViewedWorker.RequestBuilder().apply {
                    initialDelay = retryDelay.toLong()
                    attempt = attemptCount + 1
                }.build()
            )
            // Returning failure leaves WorkManager's own backoff unused, so further attempts come
            // only from the request enqueued above.
            return Result.failure()
        }
    }

    companion object {
        private const val ATTEMPT_COUNT = "attempt"
        private const val RETRY_DELAY = "retry_delay"
        private const val MAX_ATTEMPT_COUNT = 5
        private const val MARK_AS_VIEWED_WORKER_TAG = "sysavikCourier:markIncentivesViewedWorkerTag"
    }

    class RequestBuilder {
        var initialDelay: Long? = null
        var attempt: Int = 1

        fun build(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val data = Data.Builder()
                .apply {
                    putInt(ATTEMPT_COUNT, attempt)
                    // Fixed at 10 seconds, so each retry waits the same time whatever the attempt
                    // number.
                    putLong(RETRY_DELAY, 10)
                }
                .build()
            return OneTimeWorkRequestBuilder<MarkIncentivesAsViewedWorker>()
                .setConstraints(constraints)
                .setInputData(data)
                .addTag(MARK_AS_VIEWED_WORKER_TAG)
                .apply {
                    // With a null delay the request runs as soon as its constraints allow.
                    initialDelay?.let { setInitialDelay(it, TimeUnit.SECONDS) }
                }
                .build()
        }
    }
}
