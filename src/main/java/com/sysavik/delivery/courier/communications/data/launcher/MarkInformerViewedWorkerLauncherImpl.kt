/*
 * Enqueues a one-time MarkInformerViewedWorker for the given informer, passing its id as input
 * data under the key informer_id.
 */
package com.sysavik.delivery.courier.communications.data.launcher

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.sysavik.delivery.courier.communications.data.worker.MarkInformerViewedWorker
import java.util.concurrent.TimeUnit

/**
 * Tells the backend that the courier closed an informer; the worker retries until it gets through.
 */
class MarkInformerViewedWorkerLauncherImpl(
    private val appContext: Context,
) {
    fun enqueueMarkInformerViewedWork(informerId: Long) {
        // The job runs only while a network connection is up. When the worker asks for a retry,
        // WorkManager waits 10 s, then 20 s, then 40 s and so on, up to its maximum backoff.
        val workRequest = OneTimeWorkRequest
            .Builder(MarkInformerViewedWorker::class.java)
            .setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
            .setInputData(workDataOf("informer_id" to informerId))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()
        // Plain enqueue rather than unique work, so closing the same informer twice queues two
        // jobs.
        WorkManager.getInstance(appContext).enqueue(workRequest)
    }
}
