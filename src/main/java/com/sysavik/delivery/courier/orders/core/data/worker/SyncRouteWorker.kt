/*
 * Runs route action sync as a WorkManager job. It calls the sync use case and broadcasts a finish
 * action when that call returns true, then turns the outcome into success, retry or failure.
 */
package com.sysavik.delivery.courier.orders.core.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.sysavik.delivery.courier.core.extensions.sendActionBroadcast
import com.sysavik.delivery.courier.orders.core.domain.useCase.SyncRouteActionsUseCase
import com.sysavik.delivery.courier.sdk.logger.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

private const val MAX_SYNC_ATTEMPTS = 100

internal class SyncRouteWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParameters: WorkerParameters,
    private val syncRouteActionsUseCase: SyncRouteActionsUseCase
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        val attemptCount = workerParameters.runAttemptCount
        // runAttemptCount is 0 on the first run, so with a limit of 100 the job stops at count
        // 101. Returning failure there ends further retries.
        if (attemptCount > MAX_SYNC_ATTEMPTS) {
            Logger.info("Max attempt count reached: $attemptCount", "CourierLog")
            return Result.failure()
        }
        return try {
            val backendActionsEnabled = syncRouteActionsUseCase.invoke()
            if (backendActionsEnabled) {
                appContext.sendActionBroadcast("com.sysavik.delivery.courier.RouteSyncActionFinished")
            }
            Result.success()
        } catch (exception: Exception) {
            Result.retry()
        }
    }
}
