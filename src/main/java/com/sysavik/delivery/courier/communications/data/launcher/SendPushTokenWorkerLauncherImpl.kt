/*
 * Queues a one-off WorkManager job that passes a push token to SendTokenWorker. The token travels
 * as input data under a string key. The request carries a tag, which WorkManager can use to look
 * up or cancel work by that tag.
 */
package com.sysavik.delivery.courier.communications.data.launcher

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.sysavik.delivery.courier.communications.data.worker.SendTokenWorker

/**
 * Реализация работы с [WorkManager]
 */
class SendPushTokenWorkerLauncherImpl(
    private val appContext: Context,
) {

    fun enqueueSendTokenWork(token: String) {
        // NOT_REQUIRED lets the job run even with no network connection.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
        val inputData = Data.Builder()
            .putString("token_input_data", token)
            .build()
        val request = OneTimeWorkRequest.Builder(SendTokenWorker::class.java)
            .addTag("sysavikCourier:sendTokenWorkerTag")
            .setInputData(inputData)
            .setConstraints(constraints)
            .build()
        // A plain enqueue rather than unique work, so calling this twice queues two separate jobs.
        WorkManager.getInstance(appContext)
            .enqueue(request)
    }

}
