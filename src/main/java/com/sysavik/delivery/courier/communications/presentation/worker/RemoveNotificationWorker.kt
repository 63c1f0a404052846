/*
 * Cancels a status-bar notification and marks it as viewed, using the id and tag passed in the
 * work input. Both keys are read from inputData. If either is missing, the work fails and nothing
 * is touched. Otherwise the notification is cancelled first and only then reported through the use
 * case.
 */
package com.sysavik.delivery.courier.communications.presentation.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.sysavik.delivery.courier.communications.domain.NotificationCreator
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.sysavik.delivery.courier.core.communications.domain.useCase.MarkNotificationViewedUseCase

/**
 * Worker is used to remove notification from statusbar and mark it as viewed.
 */
@HiltWorker
internal class RemoveNotificationWorker @AssistedInject constructor(
    private val notificationCreator: NotificationCreator,
    private val markNotificationViewedUseCase: MarkNotificationViewedUseCase,
    @Assisted appContext: Context,
    @Assisted workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        val notificationId = inputData.getInt("notification_id", -1)
        val tag = inputData.getString("notification_push_tag")

        // -1 is the default that getInt returns when "notification_id" is absent, so an id that
        // really equals -1 is treated as missing.
        if (notificationId == -1 || tag == null) {
            return Result.failure()
        }

        // The notification is removed before the viewed call, so if the use case throws, the
        // notification is already gone.
        notificationCreator.cancelNotification(notificationId, tag)
        markNotificationViewedUseCase(notificationId)
        return Result.success()
    }
}
