/*
 * Schedules one run of SyncRouteWorker through WorkManager. The request is tagged so that later
 * calls can see pending or running work and skip adding a duplicate.
 */
package com.sysavik.delivery.courier.orders.core.data.launcher

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sysavik.delivery.courier.orders.core.data.worker.SyncRouteWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SyncRouteWorkerLauncherImpl @Inject constructor(
    @param:ApplicationContext private val appContext: Context
) {

    fun enqueueSyncRouteWork() {
        val workManager = WorkManager.getInstance(appContext)
        // get() blocks the caller until WorkManager returns the list of tagged work.
        val workInfoList = workManager.getWorkInfosByTag(TAG).get()
        // Only enqueued or running work stops a new request; finished, failed, cancelled or
        // blocked work does not.
        if (workInfoList.any {
                it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING
            }) {
            return
        }

        // Every constraint is turned off, so the work may run with no network, on low battery,
        // unplugged, while in use or on low storage.
        val constraints = Constraints(
            requiredNetworkType = NetworkType.NOT_REQUIRED,
            requiresBatteryNotLow = false,
            requiresCharging = false,
            requiresDeviceIdle = false,
            requiresStorageNotLow = false
        )

        // When the worker asks for a retry, the wait grows exponentially from 10 seconds: 10, then
        // 20, then 40 seconds.
        val request = OneTimeWorkRequestBuilder<SyncRouteWorker>()
            .addTag(TAG)
            .setConstraints(constraints)
            .setBackoffCriteria(
                backoffPolicy = BackoffPolicy.EXPONENTIAL,
                backoffDelay = 10,
                timeUnit = TimeUnit.SECONDS
            )
            .build()

        workManager.enqueue(request)
    }

    companion object {
        private const val TAG = "sysavikCourier:syncRouteWorkerTag"
    }
}
