/*
 * Runs the online version check as a WorkManager background job, and the interactor it calls also
 * caches the result. Any exception makes WorkManager retry, and once the run attempt count passes
 * the limit the job fails without checking again.
 */
package com.sysavik.delivery.courier.update.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.sysavik.delivery.courier.sdk.logger.Logger
import com.sysavik.delivery.courier.update.domain.CheckVersionInteractor
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltWorker
class CheckVersionWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted private val workerParameters: WorkerParameters,
    private val checkVersionInteractor: CheckVersionInteractor,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result =
        when {
            // runAttemptCount starts at 0, so with a limit of 5 the check runs at most six times
            // (attempts 0 to 5), and the seventh run fails at once.
            workerParameters.runAttemptCount > MAX_ATTEMPT_COUNT -> {
                Logger.info(
                    "Max attempt count reached: ${workerParameters.runAttemptCount}",
                    "SysavikCourierLog"
                )
                Result.failure()
            }
            else -> try {
                withContext(Dispatchers.Default) {
                    checkVersionInteractor.checkVersionOnline()
                }
                Result.success()
            } catch (ex: Exception) {
                Result.retry()
            }
        }

    companion object {

        private const val MAX_ATTEMPT_COUNT = 5
    }
}
