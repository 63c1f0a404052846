/*
 * Enqueues one-time WorkManager jobs that register or reset the push token, refresh
 * communications, and remove a notification after a delay. Both token functions first cancel all
 * work under both token tags, so a new init or reset replaces any token job that is still waiting
 * or retrying. Token and refresh jobs need no network and retry with exponential backoff. The
 * removal job only waits out its delay.
 */
package com.sysavik.delivery.courier.communications.data

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.sysavik.delivery.courier.communications.data.worker.InitPushTokenWorker
import com.sysavik.delivery.courier.communications.data.worker.ResetTokenWorker
import com.sysavik.delivery.courier.communications.data.worker.UpdateCommunicationsWorker
import com.sysavik.delivery.courier.communications.presentation.worker.RemoveNotificationWorker

import java.util.concurrent.TimeUnit

internal fun WorkManager.enqueueInitTokenWork() {
    // Both tags are cleared here, so an init enqueued after a reset cancels the reset, and the
    // reset function below does the reverse.
    cancelAllWorkByTag("sysavikCourier:tokenRegistrationWorkerTag")
    cancelAllWorkByTag("sysavikCourier:resetTokenWorkerTag")
    val constraints = Constraints(
        requiredNetworkType = NetworkType.NOT_REQUIRED
    )
    // The worker receives the enqueue time in milliseconds. Backoff starts at 30 seconds and
    // doubles on each retry: 30, 60, 120 seconds.
    val workRequest = OneTimeWorkRequest
        .Builder(InitPushTokenWorker::class.java)
        .addTag("sysavikCourier:tokenRegistrationWorkerTag")
        .setConstraints(constraints)
        .setInputData(
            workDataOf(
                "init_work_timestamp_key" to System.currentTimeMillis(),
            )
        )
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
        .build()
    enqueue(workRequest)
}

internal fun WorkManager.enqueueResetTokenWork() {
    cancelAllWorkByTag("sysavikCourier:tokenRegistrationWorkerTag")
    cancelAllWorkByTag("sysavikCourier:resetTokenWorkerTag")
    val constraints = Constraints(
        requiredNetworkType = NetworkType.NOT_REQUIRED
    )
    val workRequest = OneTimeWorkRequest
        .Builder(ResetTokenWorker::class.java)
        .addTag("sysavikCourier:resetTokenWorkerTag").setConstraints(constraints)
        .setInputData(workDataOf("init_work_timestamp_key" to System.currentTimeMillis()))
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS).build()
    enqueue(workRequest)
}

internal fun WorkManager.enqueueUpdateCommunicationsWork() {
    val constraints = Constraints(
        requiredNetworkType = NetworkType.NOT_REQUIRED
    )
    // Earlier refresh jobs are not cancelled, so each call queues one more. Its backoff starts at
    // 10 seconds.
    val workRequest = OneTimeWorkRequest
        .Builder(UpdateCommunicationsWorker::class.java)
        .addTag("sysavikCourier:updateInformersWorkTag").setConstraints(constraints)
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS).build()
    enqueue(workRequest)
}

/**
 * A notification whose push gives a visible time (courier_visible_ttl, in seconds) is taken off the
 * status bar, and its modal dropped, once that time is over.
 */
internal fun WorkManager.enqueueRemoveNotificationWork(id: Int, tag: String, visibleSeconds: Long) {
    // The job runs visibleSeconds after enqueue, for example 60 seconds after enqueue for a TTL of
    // 60, and it receives the notification id and tag. A value of zero means no delay.
    val workRequest = OneTimeWorkRequest
        .Builder(RemoveNotificationWorker::class.java)
        .setInitialDelay(visibleSeconds, TimeUnit.SECONDS)
        .setInputData(workDataOf("notification_id" to id, "notification_push_tag" to tag))
        .build()
    enqueue(workRequest)
}
