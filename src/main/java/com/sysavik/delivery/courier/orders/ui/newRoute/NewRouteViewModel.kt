/*
 * Drives the screen that offers a courier a newly assigned route to accept or decline. The view
 * model collects the route repository's route flow: a null route closes the screen, and any other
 * route restarts the acceptance countdown and is mapped into UI state whose buttons post Primary
 * and Secondary events back into handleEvent. The primary event looks up the route's NEXT
 * transition and the secondary event its CANCEL transition, and both are handed to
 * handleActionOnEntity from the base class. doAction and showConfirmationAlertDialog override base
 * class members: one sends the chosen action and closes the screen, the other posts a dialog side
 * effect. The countdown state in acceptanceTimer and _timerFlow is shared by the route collector,
 * closeScreen and onCleared.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute

import android.os.CountDownTimer
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.ActionOnEntityProcessorViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.timers.ui.utils.createTimerAndStart
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.core.data.repository.ActionsRouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.model.route.needAccept
import com.sysavik.delivery.courier.orders.newRoute.data.wokrer.MarkNotificationViewedWorker
import com.sysavik.delivery.courier.orders.newRoute.data.internal.MarkNewRouteNotificationViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.orders.ui.newRoute.analytics.NewRouteAnalyticsEvents
import com.sysavik.delivery.courier.orders.ui.newRoute.mapper.NewRouteUiMapper
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenEvent
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenSideEffect
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext

/**
 * Only routeId comes from the assisted Factory, and every other dependency is injected; the
 * Provider-wrapped ones are fetched through get() at each use.
 */
internal class NewRouteViewModel @AssistedInject constructor(
    @Assisted val routeId: String,
    val routeRepository: RouteRepositoryImpl,
    val actionsRouteRepository: ActionsRouteRepositoryImpl,
    val markNewRouteNotificationViewedWorkerLauncher: MarkNewRouteNotificationViewedWorkerLauncherImpl,
    val newRouteMapper: Provider<NewRouteUiMapper>,
    val actionMapper: Provider<ActionMapper>,
    val navigatorManager: Provider<NavigatorManager>,
    val stringResourcesProvider: Provider<StringResourcesProvider>,
    val soundNotification: SoundNotification,
    val navigationArgumentsStore: NavigationArgumentsStore,
    val analytics: NewRouteAnalyticsEvents,
    val navigator: CourierBottomSheetNavigator,
) : ActionOnEntityProcessorViewModel<NewRouteUi?, NewRouteScreenSideEffect, NewRouteScreenEvent>(
    ScreenState(data = null, isLoading = false),
    analytics,
    analytics
) {
    /**
     * Holds at most one countdown at a time, because the collector cancels the old timer before
     * assigning a new one, so two timers never write _timerFlow together.
     */
    var acceptanceTimer: CountDownTimer? = null
    /**
     * Starts at 0 and is written by the countdown; the UI sees it only through timerFlow, which is
     * passed into the mapper.
     */
    private val _timerFlow = MutableStateFlow<Long>(0L)
    val timerFlow: StateFlow<Long> = _timerFlow

    init {
        // Only the last route emitted within each 500 ms window reaches collect, so a burst of
        // repository updates produces one mapping and at most one timer restart.
        intent {
            this@NewRouteViewModel.routeRepository
                .routeFlow
                .debounce(500L)
                .collect { route ->
                    if (route == null) {
                        // A null route means the route is gone, so the screen closes instead of
                        // showing empty data.
                        closeScreen()
                    } else {
                        intent {
                            // Routes without an acceptanceTimer leave any countdown that is
                            // already running untouched.
                            route.acceptanceTimer?.let {
                                acceptanceTimer?.cancel()
                                acceptanceTimer = createTimerAndStart(
                                    it,
                                    _timerFlow
                                ) {
                                    // The callback declines the route automatically only when the
                                    // flow reads exactly 0, so a callback that runs while time is
                                    // still left does nothing.
                                    if (_timerFlow.value == 0L) {
                                        handleEvent(NewRouteScreenEvent.SecondaryButtonClicked)
                                    }
                                }
                            }

                            // Mapping runs on the Default dispatcher to keep it off the main
                            // thread.
                            val mappedState = withContext(Dispatchers.Default) {
                                newRouteMapper.get().invoke(
                                    route,
                                    { lat, lon ->
                                        navigatorManager.get().launchNavigator(lat, lon)
                                    },
                                    {
                                        // The button callbacks post events rather than calling
                                        // handleEvent directly, so clicks go through the same
                                        // event path as every other screen event.
                                        postEvent(NewRouteScreenEvent.PrimaryButtonClicked)
                                    },
                                    {
                                        postEvent(NewRouteScreenEvent.SecondaryButtonClicked)
                                    },
                                    timerFlow
                                )
                            }
                            analytics.screenSuccessStateShowed()
                            reduceDataState(mappedState)
                        }
                    }
                }
        }
    }

    /**
     * The timer is cancelled and cleared before the close side effect, so a countdown that ends
     * later cannot fire SecondaryButtonClicked on a closed screen; repeated calls just repeat
     * these steps.
     */
    fun closeScreen(): Job = intent {
        soundNotification.tryStopSound()
        acceptanceTimer?.cancel()
        acceptanceTimer = null
        postSideEffect(NewRouteScreenSideEffect.CloseScreen)
        analytics.screenIsHidden()
    }

    override suspend fun doAction(
        actionCode: String,
        actionType: ActionTypeUi,
        reasonCode: String?,
        comment: String?
    ) {
        intent {
            // The base class runs its own handling first, before the sending flag is raised.
            super.doAction(actionCode, actionType, reasonCode, comment)
            reduceIsSendingRequestState(true)
            val snackbarMessage =
                this@NewRouteViewModel.actionsRouteRepository.doActionOnRoute(null, actionCode, null, reasonCode, comment, null)
            // The route is refetched after the action so the observed route flow reflects the new
            // route state.
            this@NewRouteViewModel.routeRepository.fetchRoute()
            // A message is forwarded only when the repository returns one; it is stored under the
            // orders screen key so that screen can show it once this one has closed.
            snackbarMessage?.let {
                navigationArgumentsStore.sendArg(
                    NavScreenKeys.OrdersPageKeys.OrdersScreen::class,
                    NavigationArgs.OrdersScreenArgs.ShowSnackbar(
                        message = snackbarMessage
                    )
                )
            }
            // The screen closes even when no message came back, and the sending flag is cleared
            // only after that.
            closeScreen()
            reduceIsSendingRequestState(false)
        }
    }

    override fun handleEvent(event: NewRouteScreenEvent) {
        when (event) {
            NewRouteScreenEvent.OnCreate -> {
                intent {
                    // Enqueue a one-time worker that marks the new route notification as viewed
                    val workManager =
                        WorkManager.getInstance(markNewRouteNotificationViewedWorkerLauncher.context)
                    // The request carries empty input data and a tag, and if the worker asks to
                    // retry, the delay grows exponentially from a one-minute base.
                    val request = OneTimeWorkRequest.Builder(MarkNotificationViewedWorker::class.java)
                        .addTag("sysavikCourier:markNewRouteNotificationViewedTag")
                        .setInputData(Data.Builder().build())
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
                        .build()
                    workManager.enqueue(request)
                }
            }

            NewRouteScreenEvent.OnStart -> {
                intent {
                    analytics.screenIsShowed()
                    intent {
                        reduceIsLoadingState(true)
                        val result = this@NewRouteViewModel.routeRepository.fetchRoute()
                        // An error that carries a throwable is rethrown here; an error without one
                        // falls through and is judged by its data like a success.
                        if (result is RequestResult.Error) {
                            result.error?.let { throw it }
                        }
                        val route = result.data
                        // If no route came back, routeId is logged as not found and the screen
                        // closes, but the loading flag is still reset below.
                        if (route == null) {
                            analytics.routeNotFound(routeId)
                            closeScreen()
                        }
                        reduceIsLoadingState(false)
                    }
                }
            }

            is NewRouteScreenEvent.HideButtonClicked -> {
                closeScreen()
            }

            NewRouteScreenEvent.PrimaryButtonClicked -> {
                intent {
                    val route = this@NewRouteViewModel.routeRepository.getRoute()
                    // A missing route, or one that no longer needs acceptance, just closes the
                    // screen; a route that needs acceptance but has no NEXT transition leaves the
                    // click without effect.
                    if (route != null && route.needAccept()) {
                        val routeTransition =
                            route.availableTransitions?.firstOrNull { it.type == ActionOnEntityType.NEXT }
                        if (routeTransition != null) {
                            handleActionOnEntity(actionMapper.get().invoke(routeTransition))
                        }
                    } else {
                        closeScreen()
                    }
                }
            }

            is NewRouteScreenEvent.SecondaryButtonClicked -> {
                intent {
                    // If there is no route or it has no CANCEL transition, the click is ignored;
                    // this is also the path taken by the countdown's automatic decline.
                    val routeTransitionCancel = this@NewRouteViewModel
                        .routeRepository
                        .getRoute()
                        ?.availableTransitions
                        ?.find { it.type == ActionOnEntityType.CANCEL }
                    routeTransitionCancel?.let {
                        val actionUi = actionMapper.get().invoke(routeTransitionCancel)
                        handleActionOnEntity(actionUi)
                    }
                }
            }

            is NewRouteScreenEvent.PositiveAlertDialogButtonClicked -> {
                // Confirming the dialog is delegated to the base class handler.
                intent { alertDialogPositiveButtonClickedHandler() }
            }
        }
    }

    /**
     * The countdown is stopped before the base cleanup so its callback cannot post events into a
     * cleared view model.
     */
    override fun onCleared() {
        acceptanceTimer?.cancel()
        acceptanceTimer = null
        super.onCleared()
    }

    /**
     * Only emits a side effect; the screen must show the dialog and report the user's choice back
     * as PositiveAlertDialogButtonClicked.
     */
    override suspend fun showConfirmationAlertDialog(actionUi: ActionUi) {
        postSideEffect(NewRouteScreenSideEffect.ShowConfirmationAlertDialog(actionUi))
    }

    /**
     * Lets callers supply routeId at creation time while Dagger fills in the remaining constructor
     * arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(routeId: String): NewRouteViewModel
    }
}
