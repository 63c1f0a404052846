/*
 * Fetches the courier's user configuration and billing period in parallel. It then stores the
 * user, the configuration, the billing period and the temporary blocks locally, reports a profile
 * to AppMetrica, records the update time and schedules a delayed launcher-icon worker.
 * tryAsyncFetchUserConfiguration either runs this refresh at once or hands it to a background
 * WorkManager job. checkUserType must run before saveUser, because it compares the stored user
 * with the one just fetched.
 */
package com.sysavik.delivery.courier.core.configuration.domain.internal

import androidx.work.OneTimeWorkRequest
import androidx.work.BackoffPolicy
import androidx.work.WorkManager

import com.sysavik.delivery.courier.communications.domain.internal.ClearUserCommunicationsUseCaseImpl
import com.sysavik.delivery.courier.core.configuration.data.enqueueUpdateConfigurationWork
import com.sysavik.delivery.courier.core.configuration.data.launcher.SetLauncherIconWorkerLauncherImpl
import com.sysavik.delivery.courier.core.configuration.data.launcher.UpdateConfigurationWorkerLauncherImpl
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.data.repository.saveConfig
import com.sysavik.delivery.courier.core.configuration.data.repository.setLastUpdateUserConfiguration
import com.sysavik.delivery.courier.core.configuration.data.worker.SetLauncherIconWokrer
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor
import com.sysavik.delivery.courier.core.configuration.domain.models.UserConfiguration
import com.sysavik.delivery.courier.core.configuration.domain.repository.BillingAvailablePeriodRemoteRepository
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.core.workflow.domain.internal.IsActiveWorkUseCaseImpl
import com.sysavik.delivery.courier.sdk.analytics.appMetrica.AppMetricaUserProfile

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class ConfigurationInteractorImpl(
    private val userConfigurationRepository: UserConfigurationRepositoryImpl,
    private val userDataLocalRepository: UserRepositoryImpl,
    private val billingAvailablePeriodRemoteRepository: BillingAvailablePeriodRemoteRepository,
    private val isActiveWorkUseCase: IsActiveWorkUseCaseImpl,
    private val updateConfigurationWorkerLauncher: UpdateConfigurationWorkerLauncherImpl,
    private val setLauncherIconWorkerLauncher: SetLauncherIconWorkerLauncherImpl,
    private val clearUserCommunicationsUseCase: ClearUserCommunicationsUseCaseImpl,
    private val userProfile: AppMetricaUserProfile,
) : ConfigurationInteractor {

    override suspend fun fetchUserConfigurationNow(): Unit = withContext(Dispatchers.Default) {
        // A failure here propagates out of awaitAll and aborts the refresh before anything is
        // saved. The billing call is wrapped in runCatching, so its failure never aborts.
        val userConfigDef = async {
            userConfigurationRepository.getUserConfiguration()
        }
        val billingPeriodDef = async {
            runCatching { billingAvailablePeriodRemoteRepository.getAvailablePeriod() }
        }

        // The two deferreds have different types, so awaitAll yields a list of Any and the results
        // are cast by position. The argument order must match indices 0 and 1.
        val result = awaitAll(userConfigDef, billingPeriodDef)
        val userConfig = result[0] as UserConfiguration
        @Suppress("UNCHECKED_CAST")
        val billingPeriodResult = result[1] as Result<DatePeriod>

        // At this point getUser still returns the previously stored user, which lets checkUserType
        // detect a change of role.
        checkUserType(userConfig)

        userDataLocalRepository.saveUser(userConfig.user)

        userConfigurationRepository.saveConfig(userConfig.configuration)

        val appMetricaUserProfile = userProfile

        val userId = userConfig.user.id
        // Turns the list's toString into newline-separated names, e.g. "[a, b]" becomes " a, b "
        // then " a\n b " then "a\nb". Spaces inside names are removed too.
        val availableFeatures = userConfig.configuration.availableFeatures.toString()
            .replace('[', ' ')
            .replace(']', ' ')
            .replace(',', '\n')
            .replace(" ", "")
        val profile = UserProfile.newBuilder()
            .apply(Attribute.customString("features").withValue(availableFeatures))
            .apply(
                Attribute.customString("internal_device_id")
                    .withValue(appMetricaUserProfile.deviceInfo.deviceId)
            )
            .build()

        AppMetrica.setUserProfileID(userId)
        AppMetrica.reportUserProfile(profile)

        // A failed billing fetch is dropped silently, and the stored billing period is left
        // unchanged.
        billingPeriodResult.onSuccess { billingPeriod ->
            userConfigurationRepository.saveBillingAvailablePeriod(billingPeriod)
        }

        val blocks = userConfig.configuration.temporaryBlockList
        withContext(Dispatchers.Default) {
            // Temporary blocks are not applied while a work is active
            val temporaryBlockList = when {
                // While a work is active, an empty list is stored, which clears any previously
                // stored blocks.
                isActiveWorkUseCase() -> emptyList()
                else -> blocks
            }
            userConfigurationRepository.updateTemporaryBlocks(
                temporaryBlockList = temporaryBlockList
            )
        }
        // Written only after every earlier step completes, so an exception above leaves the
        // previous timestamp in place.
        val lastUpdateTime = System.currentTimeMillis()
        userConfigurationRepository.setLastUpdateUserConfiguration(lastUpdateTime)

        val workManager = WorkManager.getInstance(setLauncherIconWorkerLauncher.appContext)
        // Cancelling by tag before enqueuing means a new refresh replaces a still-pending icon
        // request instead of adding a second one.
        workManager.cancelAllWorkByTag("sysavikCourier:setLauncherIcon")
        // The first run waits 10 seconds, and retries use exponential backoff starting at 10
        // seconds.
        val request = OneTimeWorkRequest.Builder(SetLauncherIconWokrer::class.java)
            .addTag("sysavikCourier:setLauncherIcon")
            .setInitialDelay(10L, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS)
            .build()
        workManager.enqueue(request)
    }

    override suspend fun tryAsyncFetchUserConfiguration(): Unit = withContext(Dispatchers.Default) {
        // A refresh is forced when there is no stored user, the user is a LEAD, no timestamp
        // exists, or more than 86,400,000 ms (24 hours) have passed. For example, a last update 25
        // hours ago forces a fetch.
        val isForce = withContext(Dispatchers.Default) {
            val user = userDataLocalRepository.getUser()
            val lastUpdateTime = userConfigurationRepository.getLastUpdateUserConfiguration()
            // A configuration older than one day is considered expired
            user == null
                    || user.type == UserType.LEAD
                    || lastUpdateTime == null
                    || (System.currentTimeMillis() - lastUpdateTime) > 86_400_000L
        }
        if (isForce) {
            fetchUserConfigurationNow()
        } else {
            // In the non-forced case this call only enqueues the job and returns without waiting
            // for it.
            WorkManager.getInstance(updateConfigurationWorkerLauncher.appContext)
                .enqueueUpdateConfigurationWork()
        }
    }

    /**
     * Clears communications only when the stored user was a LEAD and the fetched user is a
     * COURIER. A null stored user returns early, because its null type is not LEAD.
     */
    private suspend fun checkUserType(configuration: UserConfiguration) {
        val user = userDataLocalRepository.getUser()
        if (user?.type != UserType.LEAD) return
        if (configuration.user.type != UserType.COURIER) return
        clearUserCommunicationsUseCase()
    }
}
