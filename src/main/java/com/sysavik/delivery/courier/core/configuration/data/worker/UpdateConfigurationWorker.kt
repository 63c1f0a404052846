/*
 * Fetches the user configuration once per run and counts attempts in its own input data, not
 * through WorkManager retries. After a failed fetch it enqueues a new request with the next
 * attempt number and the same delay, then reports failure. The run with attempt 6 gives up without
 * fetching.
 */
package com.sysavik.delivery.courier.core.configuration.data.worker

import android.content.Context

import kotlin.coroutines.cancellation.CancellationException

import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.sysavik.delivery.courier.core.configuration.data.enqueueUpdateConfigurationWork
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor
import com.sysavik.delivery.courier.sdk.logger.Logger

class UpdateConfigurationWorker(
    val appContext: Context,
    workerParameters: WorkerParameters,
    val configurationInteractor: ConfigurationInteractor
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        // The attempt number defaults to 1, so a fetch that always fails is tried five times, with
        // attempts 1 to 5.
        val attemptCount = inputData.getInt("attempt", 1)
        if (attemptCount > 5) {
            Logger.info("Max attempt count reached: $attemptCount", "SysavikCourierLog")
            return Result.failure()
        }

        try {

            configurationInteractor.fetchUserConfigurationNow()

            return Result.success()

        } catch (ex: Exception) {
            // Rethrowing cancellation stops a cancelled run from counting as a failed fetch and
            // from enqueuing another attempt.
            if (ex is CancellationException) throw ex

            // The delay defaults to 10 and is passed on as an Int.
            val retryDelay = inputData.getLong("retry_delay", 10)
            val workManager = WorkManager.getInstance(appContext)
            workManager.enqueueUpdateConfigurationWork(
                retryDelay.toInt(),
                attemptCount + 1
            )
            // This request fails because the next attempt goes to the new request enqueued above.
            return Result.failure()
        }
    }

    class RequestBuilder {

        var initialDelay: Long? = null
        var attempt = 0

    }
}
