/*
 * Makes the launcher icon saved in the configuration repository the only enabled icon alias, as a
 * WorkManager coroutine worker. A run succeeds at once if that icon is already enabled. While the
 * app is in the foreground it asks for a retry. Otherwise it sets the enabled state of every
 * LauncherIcon component through the package manager. After 100 attempts the work fails.
 */
package com.sysavik.delivery.courier.core.configuration.data.worker

import android.content.Context
import android.content.pm.PackageManager

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.sysavik.delivery.courier.core.LifecycleManager
import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon
import com.sysavik.delivery.courier.core.configuration.domain.repository.UserConfigurationRepository
import com.sysavik.delivery.courier.core.configuration.domain.utils.LauncherIconController
import com.sysavik.delivery.courier.sdk.logger.Logger
import com.sysavik.delivery.courier.utils.LauncherIconControllerImpl

class SetLauncherIconWokrer(
    appContext: Context,
    val workerParameters: WorkerParameters,
    val launcherIconController: LauncherIconController,
    val lifecycleManager: LifecycleManager,
    val configurationRepository: UserConfigurationRepository
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {

        val attemptCount = workerParameters.runAttemptCount
        // runAttemptCount starts at 0 and rises with each retry, so the worker fails on its 102nd
        // run, when the count is 101.
        if (attemptCount > 100) {
            Logger.info("Max attempt count reached: $attemptCount", "SysavikCourierLog")
            return Result.failure()
        }

        val launcherIcon = configurationRepository.getLauncherIcon()

        if (launcherIconController.isEnabled(launcherIcon)){
            return Result.success()
        }
        // Result.retry() reschedules the run under the request's backoff policy, so the icon
        // switch waits until a run finds the app in the background.
        if (lifecycleManager.isForeground) {
            return Result.retry()
        } else {
            if (!launcherIconController.isEnabled(launcherIcon)) {
                // The controller must be a LauncherIconControllerImpl, because any other
                // implementation makes this cast throw ClassCastException.
                val context = (launcherIconController as LauncherIconControllerImpl).context.applicationContext
                // Enable only the selected icon alias, disable all others
                LauncherIcon.entries.forEach { icon ->
                    val packageManager = context.packageManager
                    val componentName = icon.getComponentName(context)
                    // Every alias gets an explicit state, so the icon that was enabled before is
                    // disabled in the same pass.
                    val state = if (icon == launcherIcon) {
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    } else {
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    }
                    // DONT_KILL_APP asks the system not to kill the app process when this
                    // component state changes.
                    packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP)
                }
            }
            return Result.success()
        }
    }
}
