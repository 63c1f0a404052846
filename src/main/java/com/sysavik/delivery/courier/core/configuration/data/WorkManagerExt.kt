/*
 * Schedules one configuration-update worker run. Any earlier requests with the same tag are
 * cancelled first, so the new request is the only one left with that tag. It is then enqueued as a
 * one-time request that carries the attempt number, after the given delay.
 */
package com.sysavik.delivery.courier.core.configuration.data

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.sysavik.delivery.courier.core.configuration.data.worker.UpdateConfigurationWorker

import java.util.concurrent.TimeUnit

internal fun WorkManager.enqueueUpdateConfigurationWork(
    initialDelay: Int = 0,
    attempt: Int = 1,
) {
    cancelAllWorkByTag("sysavikCourier:updateConfigurationWorkerTag")
    val requestBuilder = UpdateConfigurationWorker.RequestBuilder()
    requestBuilder.attempt = 1
    requestBuilder.initialDelay = initialDelay.toLong()
    requestBuilder.attempt = attempt
    // The request may run without any network connection.
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
        .build()
    val inputData = Data.Builder()
        .putInt("attempt", requestBuilder.attempt)
        .putLong("retry_delay", 10L)
        .build()
    val workRequestBuilder = OneTimeWorkRequest.Builder(UpdateConfigurationWorker::class.java)
        .addTag("sysavikCourier:updateConfigurationWorkerTag")
        .setInputData(inputData)
        .setConstraints(constraints)
    // The delay is in minutes: the default 0 makes the work eligible at once, while 5 waits five
    // minutes.
    requestBuilder.initialDelay?.let { workRequestBuilder.setInitialDelay(it, TimeUnit.MINUTES) }
    enqueue(workRequestBuilder.build())
}
