/*
 * A WorkManager coroutine worker that asks the use case to mark notifications of the
 * NewRouteNotification type as viewed. It succeeds when the use case returns true and asks
 * WorkManager to retry when it returns false or throws.
 */
package com.sysavik.delivery.courier.orders.newRoute.data.wokrer

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.communications.domain.useCase.MarkNotificationViewedUseCase
import com.sysavik.delivery.courier.core.communications.domain.useCase.invoke
import com.sysavik.delivery.courier.sdk.logger.Logger

class MarkNotificationViewedWorker(
    appContext: Context,
    val workerParameters: WorkerParameters,
    val markNotificationViewedUseCase: MarkNotificationViewedUseCase,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        val attempt = workerParameters.runAttemptCount
        // runAttemptCount starts at 0, so counts 0 through 30 run the use case; the 32nd run
        // (count 31) logs and fails permanently.
        if (attempt > 30) {
            Logger.info(
                "Max attempt count reached: $attempt",
                "SysavikCourierLog"
            )
            return Result.failure()
        }
        // Exceptions from the use case become retries, so only the attempt cap ends this work with
        // failure.
        return runCatching {
            when (markNotificationViewedUseCase<NotificationType.NewRouteNotification>()) {
                true -> Result.success()
                false -> Result.retry()
            }
        }.getOrElse {
            Result.retry()
        }
    }
}
