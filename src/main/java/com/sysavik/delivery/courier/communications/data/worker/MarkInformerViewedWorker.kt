package com.sysavik.delivery.courier.communications.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.sysavik.delivery.courier.communications.domain.repository.CommunicationsRemoteRepository
import com.sysavik.delivery.courier.sdk.logger.Logger

/**
 * Воркер, выполняющий запрос закрытия информера
 *
 * @property workerParameters параметры запуска воркера
 * @property communicationsRemoteRepository удаленный репозиторий с опросами
 * @constructor Primary
 */
@HiltWorker
internal class MarkInformerViewedWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted private val workerParameters: WorkerParameters,
    private val communicationsRemoteRepository: CommunicationsRemoteRepository
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        val informerId = inputData.getLong("informer_id", -1L)

        // runAttemptCount starts at 0, so with MAX_ATTEMPT_COUNT 5 the request runs at most six
        // times. A missing id (-1) fails at once, though the log still reports the attempt count.
        if (workerParameters.runAttemptCount > MAX_ATTEMPT_COUNT || informerId == -1L) {
            Logger.info(
                message = "Max attempt count reached: ${workerParameters.runAttemptCount}",
                tag = "SysavikCourierLog"
            )
            return Result.failure()
        }

        return try {
            communicationsRemoteRepository.closeInformer(informerId)
            Result.success()
        } catch (e: Exception) {
            // Any error from closeInformer is retried until the attempt limit above is exceeded.
            Result.retry()
        }
    }

    private companion object {
        /** Максимальное количетсво попыток выполнения воркара */
        private const val MAX_ATTEMPT_COUNT = 5
    }

    /** Билдер для создания реквеста на закрытие опроса, выполняемого воркаром */
    internal class RequestBuilder {
        /** Id опроса, который требуется закрыть */
        var informerId: Long? = null
    }
}
