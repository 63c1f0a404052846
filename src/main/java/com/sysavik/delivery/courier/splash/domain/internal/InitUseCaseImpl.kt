/*
 * Runs start-up work. It first starts a user configuration fetch, then queues three background
 * jobs with WorkManager, and then prepares every injected cache in parallel. Because
 * coroutineScope waits for its async children, invoke returns only after every prepareCache call
 * has finished. If one of them fails, the others are cancelled and the error leaves invoke.
 */
package com.sysavik.delivery.courier.splash.domain.internal

import com.google.common.collect.ImmutableSet

import com.sysavik.delivery.courier.communications.data.enqueueInitTokenWork
import com.sysavik.delivery.courier.communications.data.enqueueUpdateCommunicationsWork
import com.sysavik.delivery.courier.communications.data.launcher.InitPushTokenWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.launcher.RemoveOldNotificationsWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.launcher.UpdateCommunicationsWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.worker.RemoveOldNotificationsWorker
import com.sysavik.delivery.courier.core.CachePrepare
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class InitUseCaseImpl internal constructor(
    private val configurationInteractor: ConfigurationInteractor,
    private val initPushTokenWorkerLauncher: InitPushTokenWorkerLauncherImpl,
    private val updateCommunicationsWorkerLauncher: UpdateCommunicationsWorkerLauncherImpl,
    private val removeOldNotificationsWorkerLauncher: RemoveOldNotificationsWorkerLauncherImpl,
    cachePrepare: ImmutableSet<CachePrepare>,
) {

    /**
     * The ImmutableSet passed in is kept by reference and exposed only as a read-only Set.
     */
    private val cachePrepare: Set<CachePrepare> = cachePrepare

    suspend operator fun invoke(): Unit = coroutineScope {
        configurationInteractor.tryAsyncFetchUserConfiguration()

        // Each launcher is used here only for its appContext, which picks the WorkManager
        // instance.
        WorkManager.getInstance(initPushTokenWorkerLauncher.appContext).enqueueInitTokenWork()

        WorkManager.getInstance(updateCommunicationsWorkerLauncher.appContext)
            .enqueueUpdateCommunicationsWork()

        WorkManager.getInstance(removeOldNotificationsWorkerLauncher.appContext).apply {
            // Default constraints set no network, charging or storage needs, and the input data is
            // empty, so the worker runs with no extra conditions.
            val localConstrains: Constraints = Constraints.Builder().build()
            val emptyInputData: Data = Data.Builder().build()
            val localWorkRequest =
                OneTimeWorkRequest.Builder(RemoveOldNotificationsWorker::class.java)
                    .setConstraints(localConstrains)
                    .setInputData(emptyInputData)
                    .addTag("sysavikCourier:removeOldNotificationsWorkerTag")
                    .build()
            // This is a plain enqueue, not unique work, so each invoke adds another removal
            // request rather than replacing a pending one.
            enqueue(localWorkRequest)
        }

        // Starts one async per cache, then awaitAll waits for all of them and rethrows the first
        // failure. An empty set completes at once.
        cachePrepare.map { async { it.prepareCache() } }.awaitAll()
    }
}
