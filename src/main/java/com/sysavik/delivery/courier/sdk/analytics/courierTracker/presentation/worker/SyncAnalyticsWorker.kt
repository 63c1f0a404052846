/*
 * Uploads locally stored analytics events in batches from a background WorkManager job. doWork
 * reads the first batch and decides whether to send it from its size, a timer-flush input flag and
 * the minutes since the tracker's shared timeline last recorded a sync. If it sends, it posts the
 * batch, stamps the sync time and deletes those events by id. An empty batch cancels all work
 * under the worker's tag, and any exception is logged and returned as failure.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository.AnalyticsLocalRepository
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository.AnalyticsRemoteRepository
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.CourierAnalyticsTracker
import com.sysavik.delivery.courier.sdk.logger.Logger

internal class SyncAnalyticsWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters,
    private val courierAnalyticsTracker: CourierAnalyticsTracker,
    private val analyticsLocalRepository: AnalyticsLocalRepository,
    private val analyticsRemoteRepository: AnalyticsRemoteRepository,
) : CoroutineWorker(
    appContext, workerParameters
) {

    /**
     * Read once from the work's input data; it is false when the key is absent.
     */
    private val isFlushByTimer =
        inputData.getBoolean("flush_by_timer", false)

    override suspend fun doWork(): Result {
        return try {
            val events =
                analyticsLocalRepository.getFirstNEvents()
            // Whole minutes since the last sync, by integer division: 150000 ms gives 150 s, then
            // 2 min, so a partial batch is sent; 119999 ms gives 1 min.
            val delayExceed =
                ((System.currentTimeMillis() - courierAnalyticsTracker.timeline.lastSyncEvents) / 1000) / 60
            // A full batch is always synced; a partial one only on timer flush or after 2 minutes
            val needSkip = when {
                (events.size == 10) -> false
                (isFlushByTimer || delayExceed >= 2) && events.isNotEmpty() -> false
                else -> true
            }
            if (!needSkip) {
                analyticsRemoteRepository.syncEvents(events)
                // Local rows are deleted only after the remote call returns, so a throwing sync
                // leaves them stored for a later run.
                courierAnalyticsTracker.timeline.lastSyncEvents = System.currentTimeMillis()
                analyticsLocalRepository.deleteByIds(events.map { it.id })
            }
            if (events.isEmpty()) {
                WorkManagerImpl.getInstance(appContext.applicationContext)
                    .cancelAllWorkByTag("sysavikCourier:SyncAnalyticsWorkerTag")
            }
            Result.success()
        } catch (t: Exception) {
            Logger.error("SysavikCourierLog", t)
            Result.failure()
        }
    }

    data class RequestBuilder(
        var periodMins: Int? = null,
    )
}
