/*
 * Fetches the device push token from the mobile service the build targets and registers it with
 * the server as a WorkManager job. doWork first rejects jobs with no enqueue timestamp or one
 * older than a day. It then calls the FCM or HMS fetcher and passes a non-blank token to
 * sendPushToken, which maps the interactor's outcome to success, retry or failure. A fetch error
 * or a token validation error ends the job and schedules reset-token work through
 * enqueueResetTokenWork.
 */
package com.sysavik.delivery.courier.communications.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.aaid.HmsInstanceId
import com.sysavik.delivery.courier.communications.data.enqueueResetTokenWork
import com.sysavik.delivery.courier.communications.domain.interactor.CommunicationsInteractor
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.TokenValidationException
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Воркер, инициализирующий push-токен текущего мобильного сервиса
 *
 * @property buildConfiguration класс с информацией о текущем приложении
 * @property appContext текущий контекст приложения
 * @property notificationsInteractor интерактор коммуникаций
 *
 * @constructor Primary
 */
@HiltWorker
internal class InitPushTokenWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParameters: WorkerParameters,
    private val buildConfiguration: BuildConfiguration,
    private val notificationsInteractor: CommunicationsInteractor
) : CoroutineWorker(appContext, workerParameters) {
    override suspend fun doWork(): ListenableWorker.Result {
        // A missing key reads as -1, which the check below rejects. Example: a job enqueued at
        // 1,000,000 ms and run at 90,001,000 ms differs by 89,000,000, which is above 86,400,000,
        // so it fails without fetching a token.
        val initWorkTimestamp = inputData.getLong("init_work_timestamp_key", -1L)

        // Задача считается устаревшей спустя сутки после постановки
        if (initWorkTimestamp == -1L ||
            System.currentTimeMillis() - initWorkTimestamp > 86400000L
        ) {
            return ListenableWorker.Result.failure()
        }

        // The when covers every MobileService value, so pushToken is a nullable String, and NONE
        // builds skip fetching.
        val pushToken = try {
            when (buildConfiguration.mobileService) {
                MobileService.GMS -> {
                    getFcmToken()
                }
                MobileService.HMS -> {
                    getHmsToken()
                }
                MobileService.NONE -> null
            }
        } catch (e: Exception) {
            // Exceptions rethrown by either fetcher through resumeWithException land here. The job
            // fails without retry, and reset-token work is scheduled instead.
            WorkManager.getInstance(appContext).enqueueResetTokenWork()
            return ListenableWorker.Result.failure()
        }

        // This covers NONE, a null HMS token, and an empty or whitespace-only token. Failure is
        // final, so WorkManager does not rerun this job.
        if (pushToken.isNullOrBlank()) {
            return ListenableWorker.Result.failure()
        }

        return sendPushToken(pushToken)
    }

    /** Получить токен из HMS */
    private suspend fun getHmsToken(): String? {
        // HmsInstanceId.getToken is called synchronously inside the suspendCoroutine block, so the
        // coroutine's thread waits until it returns or throws.
        return suspendCoroutine { continuation ->
            try {
                val appId = "YOUR_HMS_APP_ID"
                val tokenScope = "HCM"
                val hmsInstanceId = HmsInstanceId.getInstance(appContext)
                val pushToken = hmsInstanceId.getToken(appId, tokenScope)

                // A null token resumes too; doWork fails the job on a blank token.
                continuation.resume(pushToken)
            } catch (e: Exception) {
                Logger.warning("Failed to get HMS push token.\n$e")
                continuation.resumeWithException(e)
            }
        }
    }

    /** Отправить токен на сервер */
    private suspend fun sendPushToken(
        pushToken: String
    ): Result {
        val result = notificationsInteractor.sendPushToken(pushToken)

        // Only TokenValidationException is treated as permanent. Any other error returns retry, so
        // WorkManager reruns the job, and the same inputData lets the one-day check in doWork end
        // it later.
        return when (val exception = result.exceptionOrNull()) {
            null -> ListenableWorker.Result.success()
            is TokenValidationException -> {
                WorkManager.getInstance(appContext).enqueueResetTokenWork()
                ListenableWorker.Result.failure()
            }
            else -> ListenableWorker.Result.retry()
        }
    }

    /**
     * getFcmToken uses no worker state, so the companion lets it be called without a worker
     * instance.
     */
    companion object {
        /** Получить токен из FCM */
        suspend fun getFcmToken(): String {
            // This bridges the Firebase Task to a coroutine. The success listener resumes with the
            // token, and the failure listener rethrows the exception into the caller.
            return suspendCoroutine { continuation ->
                val firebaseMessaging = FirebaseMessaging.getInstance()

                firebaseMessaging
                    .token
                    .addOnSuccessListener { token: String ->
                        continuation.resume(token)
                    }.addOnFailureListener { exception: Exception ->
                        Logger.warning("Failed to get FCM push token.\n$exception")
                        continuation.resumeWithException(exception)
                    }
            }
        }
    }
}
