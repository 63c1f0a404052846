package com.sysavik.delivery.courier.incentives.data.launcher

import android.content.Context
import androidx.work.WorkManager
import com.sysavik.delivery.courier.incentives.data.work.MarkIncentivesAsViewedWorker

/**
 * Stores the given Context in a public, read-only property and enqueues the mark-as-viewed work.
 */
class MarkIncentivesAsViewedWorkerLauncherImpl(
    val appContext: Context,
) {
    fun execute() {
        WorkManager.getInstance(appContext).enqueue(MarkIncentivesAsViewedWorker.RequestBuilder().build())
    }
}
