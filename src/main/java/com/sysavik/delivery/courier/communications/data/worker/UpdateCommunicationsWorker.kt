/*
 * Fetches communications in the background through the interactor and retries on any error until a
 * fixed attempt limit is passed.
 */
package com.sysavik.delivery.courier.communications.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.sysavik.delivery.courier.communications.domain.interactor.CommunicationsInteractor
import com.sysavik.delivery.courier.sdk.logger.Logger

@HiltWorker
internal class UpdateCommunicationsWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted private val workerParameters: WorkerParameters,
    private val communicationsInteractor: CommunicationsInteractor
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        val maxOverNightJobRunning = 5

        // runAttemptCount starts at 0, so with a limit of 5 the fetch runs on attempts 0 through
        // 5; the seventh run, with count 6, fails without fetching.
        if (workerParameters.runAttemptCount > maxOverNightJobRunning) {
            Logger.info("Max attempt count reached: ${workerParameters.runAttemptCount}", "SysavikCourierLog")
            return Result.failure()
        }

        try {
            communicationsInteractor.fetchCommunications()
            return Result.success()
        } catch (e: Exception) {
            // Each retry raises runAttemptCount, which is what eventually trips the limit above.
            return Result.retry()
        }
    }
}
