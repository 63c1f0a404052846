/*
 * Sends a push token, passed in as work input, to the server through the communications repository
 * in a single attempt.
 */
package com.sysavik.delivery.courier.communications.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.sysavik.delivery.courier.communications.domain.repository.CommunicationsRemoteRepository
import com.sysavik.delivery.courier.sdk.logger.Logger

@HiltWorker
class SendTokenWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val communicationsRemoteRepository: CommunicationsRemoteRepository
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Missing input is treated as nothing to do, so the work succeeds rather than fails.
        val token = inputData.getString("token_input_data") ?: return Result.success()

        // Any exception ends the work with failure and no retry, unlike the reset and update
        // workers.
        try {
            communicationsRemoteRepository.sendPushToken(token)
        } catch (e: Exception) {
            Logger.error("SysavikCourierLog", e)
            // Ошибка при отправке токена на сервер.
            return Result.failure()
        }
        return Result.success()
    }

    class RequestBuilder {
        var token: String? = null
    }
}
