/*
 * Drives the courier app's main screen: lifecycle events, system broadcasts and deep links arrive
 * as MainScreenEvent values, get looked up by class in eventHandler, and run inside intent blocks.
 * From construction, two long-running collectors watch the cached diagnostic block list and the
 * geo-tracking flag. The diagnostic collector reroutes navigation to the diagnostic screen, and
 * the geo-tracking collector starts the location service. The remaining handlers start, ping or
 * stop LocationService, open the take-shift screen, log out, or refetch the user configuration.
 * The diagnostic list's current value gates the take-shift screen, so diagnostics always win over
 * starting a shift.
 */
package com.sysavik.delivery.courier.main.ui

import android.content.Intent

import com.sysavik.delivery.courier.core.authorization.domain.useCase.LogoutUseCase
import com.sysavik.delivery.courier.core.communications.domain.NotificationsController
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.communications.ui.informer.InformersStoreHolder
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor
import com.sysavik.delivery.courier.core.configuration.domain.internal.UpdateDeviceErrorsUseCaseImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DiagnosticBlock
import com.sysavik.delivery.courier.core.extensions.mapListNotNull
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.AuthorizationScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.DiagnosticScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.core.workflow.domain.internal.NeedTrackGeoUseCaseImpl
import com.sysavik.delivery.courier.location.presentation.LocationService
import com.sysavik.delivery.courier.location.presentation.internal.LocationServiceLifecycleManagerImpl
import com.sysavik.delivery.courier.main.ui.navigation.LocalNavigator
import com.sysavik.delivery.courier.main.ui.utils.DeepLinkHandler
import com.sysavik.delivery.courier.schedule.domain.useCase.CleanTmpPhotosUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasBeginningShiftUseCaseImpl

import javax.inject.Inject
import javax.inject.Provider

import kotlin.reflect.KClass

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * The logout use case and the configuration interactor are injected as Provider, so each instance
 * is obtained through get() only when its handler runs. userConfigurationRepository is a plain
 * parameter used only to build the diagnostic flow.
 */
internal class MainViewModel @Inject constructor(
    private val cleanTmpPhotosUseCase: CleanTmpPhotosUseCaseImpl,
    private val hasBeginningShiftUseCase: HasBeginningShiftUseCaseImpl,
    private val needTrackGeoUseCase: NeedTrackGeoUseCaseImpl,
    private val updateDeviceErrorsUseCase: UpdateDeviceErrorsUseCaseImpl,
    private val logoutUseCase: Provider<LogoutUseCase>,
    private val configurationInteractor: Provider<ConfigurationInteractor>,
    private val locationServiceLifecycleManager: LocationServiceLifecycleManagerImpl,
    private val notificationsController: NotificationsController,
    private val soundNotification: SoundNotification,
    private val deepLinkHandler: DeepLinkHandler,
    val informersStoreHolder: InformersStoreHolder,
    val navigator: LocalNavigator,
    userConfigurationRepository: UserConfigurationRepositoryImpl
) : BaseViewModel<Unit, ScreenSideEffect, MainScreenEvent>(ScreenState(Unit, false)) {

    /**
     * Seeded with the repository's current diagnosticBlockList, so .value can be read
     * synchronously in checkBeginningShift before the cache flow has emitted anything.
     */
    private val diagnosticBlockListStateFlow: StateFlow<List<DiagnosticBlock>> =
        userConfigurationRepository.userConfigurationCacheHolder.diagnosticBlockListDelegate.getValueFlow()
            .mapListNotNull()
            .stateInThisScope(userConfigurationRepository.diagnosticBlockList)

    /**
     * Each lambda casts its argument to the concrete event type, relying on the map key being that
     * same event class.
     */
    override val eventHandler: Map<KClass<out MainScreenEvent>, (MainScreenEvent) -> Unit> =
        mapOf<KClass<out MainScreenEvent>, (MainScreenEvent) -> Unit>(
            MainScreenEvent.OnResume::class to {
                // The device-error update runs to completion first. The photo cleanup then starts
                // in a child coroutine, so the intent body does not wait for it.
                intent {
                    handleOnResumeEvent()

                    launch {
                        tryCleanPhotoControlRepository()
                    }
                }
            },
            MainScreenEvent.OnStart::class to {
                intent {
                    checkNeedTrackGeo()
                }
            },
            MainScreenEvent.ShiftConfirmed::class to {
                intent {
                    checkBeginningShift()
                }
            },
            MainScreenEvent.BroadcastMessageReceived::class to {
                intent {
                    handleBroadcastMessage(action = (it as MainScreenEvent.BroadcastMessageReceived).action)
                }
            },
            MainScreenEvent.DeepLinkReceived::class to {
                intent {
                    with(deepLinkHandler) {
                        handleDeepLink((it as MainScreenEvent.DeepLinkReceived).deepLink)
                    }
                }
            }
        )

    init {
        // Each subscription runs in its own intent because its collect never returns. Placing both
        // in one block would keep the second from ever starting.
        intent { subscribeDiagnosticBlockList() }

        intent { subscribeOnNeedTrackGeoFlag() }
    }

    private suspend fun subscribeDiagnosticBlockList() {
        // Only a non-empty list changes navigation; an empty emission leaves any open diagnostic
        // screen in place. On each non-empty emission the main stack is reset before the tab stack
        // is inspected.
        diagnosticBlockListStateFlow.collect { blockList ->
            if (blockList.isNotEmpty()) {
                navigator.mainNavigator.popToStart()

                with(navigator.tabNavigator) {
                    // Holding the tab navigator's lock makes the membership check and the push one
                    // step against other holders of that lock. backStack.first() requires the tab
                    // stack to hold at least one entry.
                    synchronized(lock) {
                        // Diagnostics are opened only on top of the orders or schedule root tab
                        val firstKey = backStack.first()
                        // With backStack [OrdersScreen], DiagnosticScreen is pushed. With
                        // [OrdersScreen, DiagnosticScreen], nothing happens, because a second
                        // diagnostic screen is never stacked.
                        if (DiagnosticScreen !in backStack &&
                            (firstKey is OrdersScreen || firstKey is ScheduleScreen)
                        ) {
                            push(DiagnosticScreen)
                        }
                    }
                }
            }
        }
    }

    private suspend fun subscribeOnNeedTrackGeoFlag() {
        // A false value does nothing here, so stopping the service happens only in
        // checkNeedTrackGeo.
        needTrackGeoUseCase.needTrackGeoFlow.collectLatest { needTrackGeo ->
            if (needTrackGeo) {
                locationServiceLifecycleManager.startService()
            }
        }
    }

    private suspend fun tryCleanPhotoControlRepository() {
        cleanTmpPhotosUseCase()
    }

    private suspend fun checkBeginningShift() {
        val beginningShift = hasBeginningShiftUseCase()

        // With a beginning shift but two diagnostic blocks cached, neither the service start nor
        // the push happens; the diagnostic screen takes precedence.
        if (beginningShift && diagnosticBlockListStateFlow.value.isEmpty()) {
            locationServiceLifecycleManager.startService()

            navigator.mainNavigator.apply {
                // The membership check keeps repeated ShiftConfirmed events or shift-start
                // broadcasts from stacking duplicate take-shift screens.
                if (TakeShiftScreen !in backStack) push(TakeShiftScreen)
            }
        }
    }

    private suspend fun checkNeedTrackGeo() {
        val needTrackGeo = needTrackGeoUseCase()

        // When tracking is needed, the service is started through the lifecycle manager. An
        // explicit ACTION_PING intent is sent only if location permissions are granted. Otherwise
        // the service is stopped directly.
        if (needTrackGeo) {
            locationServiceLifecycleManager.startService()

            val context = locationServiceLifecycleManager.context
            if (PermissionsHelper.isGrantLocationPermissions(context)) {
                val intent = Intent(context.applicationContext, LocationService::class.java)
                intent.setPackage(context.packageName)
                intent.action = "ACTION_PING"
                context.startService(intent)
            }
        } else {
            val context = locationServiceLifecycleManager.context
            val intent = Intent(context.applicationContext, LocationService::class.java)
            intent.setPackage(context.packageName)
            context.stopService(intent)
        }
    }

    private fun handleBroadcastMessage(action: String?) {
        // A null or unknown action matches no branch and is ignored. Each matched branch runs its
        // handler in a separate intent.
        when (action) {
            "com.sysavik.delivery.courier.presentation.ShiftStartedNotificationReceived" -> intent {
                checkBeginningShift()
            }

            "com.sysavik.delivery.courier.UNAUTHORIZED" -> intent {
                handleLogoutEvent()
            }

            "com.sysavik.delivery.courier.COURIER_WORK_DISABLED" -> intent {
                handleWorkDisabledEvent()
            }
        }
    }

    private suspend fun handleLogoutEvent() {
        // The sending state is raised before the logout call and cleared only after the location
        // service is stopped, so it covers both steps.
        reduceIsSendingRequestState(true)

        logoutUseCase.get()()

        val context = locationServiceLifecycleManager.context
        val intent = Intent(context.applicationContext, LocationService::class.java)
        intent.setPackage(context.packageName)
        context.stopService(intent)

        reduceIsSendingRequestState(false)

        // replaceAll swaps the whole app stack for the authorization screen. This happens only
        // after the sending state is cleared.
        navigator.appNavigator.replaceAll(AuthorizationScreen)
    }

    private suspend fun handleOnResumeEvent() {
        updateDeviceErrorsUseCase()
    }

    private suspend fun handleWorkDisabledEvent() {
        // The sending state brackets only the immediate configuration fetch.
        reduceIsSendingRequestState(true)

        configurationInteractor.get().fetchUserConfigurationNow()

        reduceIsSendingRequestState(false)
    }
}
