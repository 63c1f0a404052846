/*
 * Runs a WorkManager job that asks CommunicationsInteractor to delete old notifications from local
 * storage. The job reports success once that call returns. Any exception is logged under the
 * SysavikCourierLog tag and ends the job as failure, so WorkManager does not retry it.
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

/**
 * Воркер, удаляющий старые уведомления из локального хранилища
 *
 * @param communicationsInteractor интерактор с коммуникациями
 *
 * @see CommunicationsInteractor.removeOldNotificationsFromLocalStorage
 *
 * @param appContext текущий контекст приложения
 * @param workerParameters параметры воркера
 */
@HiltWorker
internal class RemoveOldNotificationsWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParameters: WorkerParameters,
    private val communicationsInteractor: CommunicationsInteractor
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            // The suspending call runs in the worker's coroutine. Returning without throwing is
            // the only signal of success.
            communicationsInteractor.removeOldNotificationsFromLocalStorage()
            Result.success()
        } catch (e: Exception) {
            Logger.error("SysavikCourierLog", e)
            // Returning failure instead of retry stops this run for good.
            return Result.failure()
        }
    }
}
