/*
 * Decides whether the app needs an update and returns that as a NeedUpdateType, switching to the
 * IO context first. When the cached value is missing or stale, it checks online; otherwise it
 * schedules a background CheckVersionWorker and answers right away from offline data.
 */
package com.sysavik.delivery.courier.update.domain.internal

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.sysavik.delivery.courier.communications.data.repository.UpdateRecommendedRepositoryImpl
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.update.data.launcher.CheckVersionWorkerLauncherImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateLocalRepositoryImpl
import com.sysavik.delivery.courier.update.data.worker.CheckVersionWorker
import com.sysavik.delivery.courier.update.domain.CheckVersionInteractor
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType
import java.util.concurrent.TimeUnit

class TryFetchNeedUpdateTypeUseCaseImpl(
    private val updateLocalRepository: UpdateLocalRepositoryImpl,
    private val updateRecommendedRepository: UpdateRecommendedRepositoryImpl,
    private val checkVersionWorkerLauncher: CheckVersionWorkerLauncherImpl,
    private val checkVersionInteractor: CheckVersionInteractor
) {

    suspend operator fun invoke(): NeedUpdateType = withIOContext {
        getCheckVersionResult().also { type ->
            if (type == NeedUpdateType.SOFT) {
                // Only a SOFT result stores the update-recommended notification, and other types
                // leave it alone.
                updateRecommendedRepository.putUpdateRecommendedNotification()
            }
        }
    }

    private suspend fun getCheckVersionResult(): NeedUpdateType =
        if (needNowCheckVersion()) {
            checkVersionInteractor.checkVersionOnline()
        } else {
            // Re-schedule the background version check, replacing any pending one
            WorkManager.getInstance(checkVersionWorkerLauncher.appContext)
                .apply {
                    // Cancelling by the same tag before enqueueing keeps at most one pending
                    // worker from this path, so repeated calls don't stack up checks.
                    cancelAllWorkByTag(TAG_CHECK_VERSION_WORKER)
                }.enqueue(
                    OneTimeWorkRequest.Builder(CheckVersionWorker::class.java)
                        .addTag(TAG_CHECK_VERSION_WORKER)
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                                .build()
                        )
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.MILLISECONDS)
                        .build()
                )
            // The offline result is returned without waiting for the worker just enqueued.
            checkVersionInteractor.checkVersionOffline()
        }

    // An online check is needed when nothing is cached or the last update is older than a day
    private suspend fun needNowCheckVersion(): Boolean {
        val lastUpdate = updateLocalRepository.getLastUpdateValueTimestamp()
        // The strict comparison means an update exactly one day old still counts as fresh, while
        // one 25 hours old (90,000,000 ms) is expired.
        val isExpiredUpdate = lastUpdate == null || System.currentTimeMillis() - lastUpdate > ONE_DAY_MS
        // A missing cached value forces the online check even when the timestamp is recent.
        return updateLocalRepository.getCachedValue() == null || isExpiredUpdate
    }

    private companion object {
        const val TAG_CHECK_VERSION_WORKER = "sysavikCourier:checkVersionWorkerTag"
        /**
         * 24 × 60 × 60 × 1000 milliseconds.
         */
        const val ONE_DAY_MS = 86400000L
    }
}
