/*
 * Backs the courier profile screen. It seeds a ProfileScreenState from repository snapshots, then
 * turns each ProfileScreenEvent into work through a map keyed by the event's class. Feature
 * switches are read once for the initial state and are also exposed as flows that follow later
 * configuration changes. Profile observation is started by init through a one-shot guard, while
 * start events refresh the incentive and unread-message counters each time. Button handlers reach
 * navigation and repositories through the public constructor fields.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.communications.data.repository.UnreadMessageCountRepositoryImpl
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesCountRepositoryImpl
import com.sysavik.delivery.courier.profile.domain.internal.GetInviteUriUseCaseImpl
import com.sysavik.delivery.courier.profile.ui.model.BadgeState
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenSideEffect
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenState
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

/**
 * The initial state is built from values at construction time. For example, a user of type LEAD
 * gives isEquipmentsEnabled false, while a null user gives null != LEAD, so equipment stays
 * enabled. Badges start empty with BadgeState(false, 0) and no unread-message state.
 * userConfigurationRepository is not kept as a field, so only the flows below keep using it.
 */
class ProfileViewModel(
    val navigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    val userRepository: UserRepositoryImpl,
    val getInviteUriUseCase: GetInviteUriUseCaseImpl,
    val incentivesCountRepository: IncentivesCountRepositoryImpl,
    val unreadMessageCountRepository: UnreadMessageCountRepositoryImpl,
    val stringResourcesProvider: Provider<StringResourcesProvider>,
    val buildConfiguration: BuildConfiguration,
    val singleScreenEntries: Set<@JvmSuppressWildcards (EntryProviderScope<NavKey>.() -> Unit)>,
    userConfigurationRepository: UserConfigurationRepositoryImpl,
) : BaseViewModel<ProfileScreenState, ProfileScreenSideEffect, ProfileScreenEvent>(
    ScreenState(
        ProfileScreenState(
            user = userRepository.user,
            isSysavikWifiEnabled = userConfigurationRepository.availableFeatures.contains(Feature.SYSAVIK_WIFI),
            isYearResultsEnabled = userConfigurationRepository.availableFeatures.contains(Feature.YEAR_RESULTS),
            isReferralEnabled = userConfigurationRepository.availableFeatures.contains(Feature.REFERRAL),
            isEquipmentsEnabled = userRepository.user?.type != UserType.LEAD,
            unreadMessageState = null,
            incentivesState = BadgeState(false, 0),
        )
    ),
    null,
) {

    /**
     * Like the two flows below, this follows the live feature set, whereas isReferralEnabled in
     * the initial state is a single snapshot taken at construction.
     */
    val isReferralFeatureSupported: Flow<Boolean> =
        userConfigurationRepository.availableFeaturesFlow.map { it.contains(Feature.REFERRAL) }

    val isSysavikWifiFeatureSupported: Flow<Boolean> =
        userConfigurationRepository.availableFeaturesFlow.map { it.contains(Feature.SYSAVIK_WIFI) }

    val isYearResultsFeatureSupported: Flow<Boolean> =
        userConfigurationRepository.availableFeaturesFlow.map { it.contains(Feature.YEAR_RESULTS) }

    /**
     * The seed value reads the current user, so the flow holds the right answer before the first
     * emission. userStateFlow is declared below but is a getter with no backing field, so reading
     * it here during construction works.
     */
    val courierIsLeadStateFlow: StateFlow<Boolean> =
        stateInThisScope(
            userStateFlow
                .map { it?.type == UserType.LEAD },
            userStateFlow.value?.type == UserType.LEAD
        )

    /**
     * Each read calls stateInThisScope again, with the required-user flow as the source and the
     * current user as the seed. Every caller gets the flow from its own call.
     */
    val userStateFlow: StateFlow<User?>
        get() = stateInThisScope(userRepository.requiredUserFlow, userRepository.user)

    /**
     * Set once and never cleared, so profile observation is launched at most once per view model.
     */
    private var isProfileStateObserved = false

    private fun observeProfileStateOnce() {
        if (isProfileStateObserved) return
        isProfileStateObserved = true
        intent { observeProfileState() }
    }

    /**
     * Only the CopyIdButtonClicked handler casts the event; the other handlers ignore the event
     * value. Year results calls its handler directly, without intent. The support handler is given
     * the view model explicitly through this@ProfileViewModel rather than whatever this is bound
     * to inside the intent block.
     */
    override val eventHandler: Map<KClass<out ProfileScreenEvent>, (ProfileScreenEvent) -> Unit> = mapOf(
        ProfileScreenEvent.CopyIdButtonClicked::class to { event ->
            intent { copyIdButtonHandler(event as ProfileScreenEvent.CopyIdButtonClicked) }
        },
        ProfileScreenEvent.OnStart::class to {
            // The load is issued before the refresh. The load is started only once, by init, so
            // later start events reuse it and only refresh the counters.
            observeProfileStateOnce()
            intent { onStartIncentivesCounter() }
            intent { onStartUnreadMessageCounter() }
        },
        ProfileScreenEvent.SysavikWiFiButtonClicked::class to { intent { sysavikWiFiButtonHandler() } },
        ProfileScreenEvent.RatingButtonClicked::class to { intent { ratingButtonHandler() } },
        ProfileScreenEvent.NotificationsButtonClicked::class to { intent { notificationButtonHandler() } },
        ProfileScreenEvent.IncentivesButtonClicked::class to { intent { incentivesButtonHandler() } },
        ProfileScreenEvent.YearResultsButtonClicked::class to { ProfileYearResultsButtonHandler(this)() },
        ProfileScreenEvent.EducationButtonClicked::class to { intent { educationButtonHandler() } },
        ProfileScreenEvent.EquipmentButtonClicked::class to { intent { equipmentButtonHandler() } },
        ProfileScreenEvent.InviteFriendButtonClicked::class to { intent { inviteFriendButtonHandler() } },
        ProfileScreenEvent.SettingsButtonClicked::class to { intent { settingsButtonHandler() } },
        ProfileScreenEvent.SupportButtonClicked::class to { intent { SupportButtonHandler(this@ProfileViewModel)() } },
        ProfileScreenEvent.LogoutButtonClicked::class to { intent { logoutButtonHandler() } },
    )

    /**
     * Must stay after the isProfileStateObserved and eventHandler declarations. Kotlin runs
     * initializers in declaration order, so an init placed earlier would have its flag reset to
     * false by the field initializer, and OnStart would then observe a second time.
     */
    init {
        observeProfileStateOnce()
    }
}
