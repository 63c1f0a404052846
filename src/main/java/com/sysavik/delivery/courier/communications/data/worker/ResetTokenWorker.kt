/*
 * Deletes the device's push token for the push service this build uses and, once deletion
 * succeeds, queues the work that obtains a new token. doWork first rejects requests that have no
 * creation timestamp or are more than a day old. It then picks the GMS or HMS path from the
 * injected build configuration. Both paths wrap the platform call in suspendCoroutine, so a
 * failure is rethrown inside doWork, which turns it into a retry.
 */
package com.sysavik.delivery.courier.communications.data.worker

import android.content.Context
import android.text.format.DateUtils
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.aaid.HmsInstanceId
import com.sysavik.delivery.courier.communications.data.enqueueInitTokenWork
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@HiltWorker
class ResetTokenWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val buildConfiguration: BuildConfiguration
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // The caller must store the creation time in milliseconds under this key; -1 stands for a
        // missing value.
        val initWorkTimestamp = inputData.getLong(
            "init_work_timestamp_key",
            -1
        )

        // Example: work enqueued 25 hours ago gives a difference above DAY_IN_MILLIS (86,400,000
        // ms), so it fails; unlike retry, failure ends the work.
        if ((initWorkTimestamp == -1L) ||
            (System.currentTimeMillis() - initWorkTimestamp > DateUtils.DAY_IN_MILLIS)
        ) {
            // Слишком старая задача чтобы ее выполнить
            return Result.failure()
        }

        // An exception passed to resumeWithException in either reset method is thrown here, at the
        // suspension point.
        try {
            when (buildConfiguration.mobileService) {
                MobileService.GMS -> {
                    resetFcmToken()
                }
                MobileService.HMS -> {
                    resetHmsToken()
                }
                // Builds without a push service have no token to delete, so the work succeeds at once.
                MobileService.NONE -> {
                }
            }
        } catch (e: Exception) {
            // Повторить сброс токена позже
            return Result.retry()
        }
        return Result.success()
    }

    private suspend fun resetFcmToken() {
        suspendCoroutine<Unit> { continuation ->
            FirebaseMessaging.getInstance().deleteToken()
                .addOnSuccessListener {
                    // The follow-up work is queued only on success and before resuming, so a
                    // failed deletion never triggers it.
                    WorkManager.getInstance(appContext).enqueueInitTokenWork()
                    continuation.resume(Unit)
                }
                .addOnFailureListener { e ->
                    continuation.resumeWithException(e)
                }
        }
    }

    private suspend fun resetHmsToken() {
        suspendCoroutine<Unit> { continuation ->
            try {
                val appId = "HMS_APP_ID_PLACEHOLDER"
                val token = "HCM"
                // deleteToken is called directly inside the block, so it runs on the worker's own
                // thread, and any exception it throws is caught just below.
                HmsInstanceId.getInstance(appContext).deleteToken(appId, token)
                WorkManager.getInstance(appContext).enqueueInitTokenWork()
                continuation.resume(Unit)
            } catch (e: Exception) {
                Logger.warning("Failed to delete HMS push token.\n$e")
                continuation.resumeWithException(e)
            }
        }
    }
}
