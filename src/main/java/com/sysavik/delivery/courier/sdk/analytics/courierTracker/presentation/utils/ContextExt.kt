/*
 * Schedules the analytics sync worker with WorkManager, unless work with the same tag is already
 * enqueued or running. It first looks up existing work by tag. It then uses the sync worker's
 * request builder to hold the period and picks a periodic request when a period is set, or a
 * one-time request otherwise. Both kinds carry the same tag, input flag and no-network constraint.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.utils

import android.content.Context

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.BaseAnalyticsEventWorker
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.SyncAnalyticsWorker

import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
internal fun Context.tryEnqueueSyncAnalyticsWork(intervalMins: Int) {
    val appContext = applicationContext

    // get() blocks the calling thread until the lookup finishes; a null list counts as nothing
    // scheduled.
    val isSyncWorkAlreadyScheduledOrRunning = WorkManager.getInstance(appContext)
        .getWorkInfosByTag("sysavikCourier:SyncAnalyticsWorkerTag")
        .get()
        ?.any { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
        ?: false

    // The early return keeps repeated calls from stacking more sync jobs under the tag.
    if (isSyncWorkAlreadyScheduledOrRunning) {
        return
    }

    val requestBuilder =
        SyncAnalyticsWorker
            .RequestBuilder()
            .apply {
                this.periodMins = intervalMins
            }

    val constraints =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()

    // The flag is true whenever the builder holds a period, so it matches the periodic branch
    // below.
    val data =
        workDataOf(
            BaseAnalyticsEventWorker.FLUSH_BY_TIMER_WORK_TAG to (requestBuilder.periodMins != null)
        )

    val periodMins = requestBuilder.periodMins

    // A period of 2 asks for a repeat every 2 minutes, but WorkManager raises periods under 15
    // minutes to 15. A null period falls through to the one-time request.
    val workRequest =
        periodMins?.toLong()?.let { interval ->
            PeriodicWorkRequestBuilder<SyncAnalyticsWorker>(interval, TimeUnit.MINUTES)
                .addTag("sysavikCourier:SyncAnalyticsWorkerTag")
                .setInputData(data)
                .setConstraints(constraints)
                .build()
        } ?: OneTimeWorkRequestBuilder<SyncAnalyticsWorker>()
        .addTag("sysavikCourier:SyncAnalyticsWorkerTag")
        .setInputData(data)
        .setConstraints(constraints)
        .build()

    // Enqueued without a unique name, so only the tag check above prevents duplicates.
    WorkManager.getInstance(applicationContext).enqueue(workRequest)
}
