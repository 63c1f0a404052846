package com.sysavik.delivery.courier.orders.main.ui

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.model.error
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressContentUiDelegate
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.core.workflow.domain.internal.NeedTrackGeoUseCaseImpl
import com.sysavik.delivery.courier.location.domain.internal.IsTimeoutLocationSendingErrorUseCaseImpl
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.internal.RefreshDeliveryListUseCaseImpl
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus
import com.sysavik.delivery.courier.orders.core.domain.model.route.needAccept
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavigator
import com.sysavik.delivery.courier.orders.core.ui.utils.OnTimerFinishCallback
import com.sysavik.delivery.courier.orders.core.ui.utils.OperationsTimerManager
import com.sysavik.delivery.courier.orders.main.domain.model.ActiveShiftState
import com.sysavik.delivery.courier.orders.main.domain.repository.OrdersScreenStateRepository
import com.sysavik.delivery.courier.orders.main.ui.analytics.OrdersAnalyticsEvents
import com.sysavik.delivery.courier.orders.main.ui.mapper.WaypointUiMapper
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenData
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenSideEffect
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.main.ui.utils.LocationErrorStateMapper
import com.sysavik.delivery.courier.orders.main.ui.utils.NewRouteStateMapper
import com.sysavik.delivery.courier.orders.main.ui.utils.NoActiveShiftStateMapper
import com.sysavik.delivery.courier.orders.main.ui.utils.OrdersStateReducer
import com.sysavik.delivery.courier.orders.main.ui.utils.RouteWaypointsStateMapper
import com.sysavik.delivery.courier.orders.main.ui.utils.ShiftPauseStateMapper
import com.sysavik.delivery.courier.orders.main.ui.utils.WtwAddressStateHolder
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Provider

internal class OrdersViewModel(
    internal val refreshDeliveryListUseCase: RefreshDeliveryListUseCaseImpl,
    private val needTrackGeoUseCase: NeedTrackGeoUseCaseImpl,
    internal val isTimeoutLocationSendingErrorUseCase: IsTimeoutLocationSendingErrorUseCaseImpl,
    private val routeRepository: RouteRepositoryImpl,
    internal val activeShiftStateRepository: ActiveShiftRepositoryImpl,
    private val ordersScreenStateRepository: OrdersScreenStateRepository,
    private val waypointUiMapper: WaypointUiMapper,
    private val timerManager: OperationsTimerManager,
    private val ordersStateReducer: OrdersStateReducer,
    private val wtwAddressStateHolder: WtwAddressStateHolder,
    private val analytics: OrdersAnalyticsEvents,
    private val navigatorManager: Provider<NavigatorManager>,
    internal val navigator: OrdersNavigator,
) : BaseViewModel<OrdersScreenState, OrdersScreenSideEffect, OrdersScreenEvent>(
    state = ScreenState(OrdersScreenState.NoActiveShiftState),
    analyticsEvents = analytics,
), OnTimerFinishCallback {

    private val refreshActionMutex = Mutex()
    private val refreshStateMutex = Mutex()

    /**
     * combine emits only after all three sources have emitted once. distinctUntilChanged skips
     * equal snapshots, so identical data is not reduced twice.
     */
    internal val ordersScreenStateDataFlow: Flow<OrdersScreenData> =
        combine(
            routeRepository.routeResultFlow,
            activeShiftStateRepository.activeShiftStateFlow,
            isTimeoutLocationSendingErrorUseCase.isTimeoutLocationSendingErrorFlow,
        ) { routeResult, activeShiftState, isLocationSendingError ->
            OrdersScreenData(
                routeResult = routeResult,
                activeShiftState = activeShiftState,
                isLocationSendingError = isLocationSendingError,
            )
        }.distinctUntilChanged()

    private val wtwAddressStateFlow: StateFlow<AddressContentUiDelegate?> =
        stateInThisScope(wtwAddressStateHolder.wtwAddressStateFlow, null)

    init {
        // Registers this view model for timer finishes, which call onFinish and refresh the data.
        // onCleared removes it again, so the manager does not keep a cleared view model.
        timerManager.onFinishTimersActions.add(this)

        // A click on the where-to-wait address opens the external navigator.
        wtwAddressStateHolder.onEventOccurred = ::handleEvent

        // Lets the state mappers write into this view model's state through the same update path.
        ordersStateReducer.reduceState = { mapper -> updateState { mapper(it) } }

        subscribeOnStateData()
    }

    override fun handleEvent(event: OrdersScreenEvent) {
        when (event) {
            OrdersScreenEvent.OnCreate -> {
                // The first load shows the loader; later refreshes are silent.
                updateState { screenState -> screenState.copy(isLoading = true, exception = null) }

                ordersScreenStateRepository.setOrdersScreenActiveState(true)
            }
            OrdersScreenEvent.OnStart -> {
                analytics.screenIsShowed()

                refreshState()
            }
            OrdersScreenEvent.OnResume -> refreshState()
            OrdersScreenEvent.OnDispose -> {
                ordersScreenStateRepository.setOrdersScreenActiveState(false)
            }
            OrdersScreenEvent.Refresh -> refreshState()
            OrdersScreenEvent.ScheduleButtonClicked -> {
                // Clears every pushed screen, such as order details, and keeps only the bottom-tab
                // roots before switching tabs.
                navigator.navigator.backStack.removeAll { key -> key !is BottomNavKey }

                val scheduleKey = navigator.bottomNavKeys.firstOrNull { key ->
                    key.item.index == BottomBarItem.SCHEDULE.index
                }
                // If no schedule tab is registered, nothing is switched and the back stack stays
                // cleared.
                if (scheduleKey != null) {
                    navigator.tabNavigator.switchTopLevelBackStack(scheduleKey)
                }
            }
            is OrdersScreenEvent.OperationClicked -> {
                analytics.itemOfListClicked(event.operationId)

                navigator.navigator.backStack.add(OrderDetailsScreen(event.operationId))
            }
            is OrdersScreenEvent.WhereToWaitAddressClicked -> {
                navigatorManager.get().launchNavigator(
                    event.latitude,
                    event.longitude,
                )
            }
        }
    }

    private fun subscribeOnStateData() {
        intent {
            collectScreenState()
        }
    }

    /**
     * When the route shown last has ended (the current route is another one), the route-finish
     * sheet shows its result over the orders screen.
     */
    private fun checkLastDisplayedRoute() {
        intent {
            routeRepository.checkLastDisplayedRoute()?.let { finishedRouteId ->
                navigator.show(OrdersNavKeys.RouteFinishBottomSheet(finishedRouteId))
            }
        }
    }

    internal suspend fun handleScreenStateData(
        screenStateData: OrdersScreenData
    ) {
        // Launched in its own intent and not awaited, so it runs alongside the state reduction
        // below.
        checkLastDisplayedRoute()

        val route = screenStateData.routeResult.data
        val activeShiftState = screenStateData.activeShiftState

        // A route still to be accepted and a missing route both give an empty list.
        val waypoints = when (route?.status) {
            RouteStatus.ACCEPTANCE -> emptyList()
            RouteStatus.ACTIVE -> route.waypoints
            null -> null
        } ?: emptyList()

        // Runs on every emission, so the route timer is reconfigured with an empty list when there
        // is no active route.
        timerManager.configRouteTimer(waypoints)

        val waypointUiModels = waypoints.map { waypoint ->
            waypointUiMapper(waypoint) { operationId -> handleEvent(OrdersScreenEvent.OperationClicked(operationId)) }
        }

        val isShifted = (activeShiftState == ActiveShiftState.ON_SHIFT)

        // A failed route request is shown in the top bar; the last known route stays on screen.
        val routeError = screenStateData.routeResult.error
        reduceState { copy(isLoading = false, requestError = routeError) }

        when {
            route?.needAccept() == true -> {
                ordersStateReducer.reduceState(NewRouteStateMapper(route.id.toString()))
            }

            activeShiftState == ActiveShiftState.PAUSED -> {
                ordersStateReducer.reduceState(ShiftPauseStateMapper())
            }

            // Off shift with nothing to deliver: the courier is sent to the schedule.
            !isShifted && waypoints.isEmpty() -> {
                ordersStateReducer.reduceState(NoActiveShiftStateMapper())
            }

            isShifted && screenStateData.isLocationSendingError -> {
                ordersStateReducer.reduceState(LocationErrorStateMapper())
            }

            isShifted && waypoints.isEmpty() -> {
                reduceDataState(OrdersScreenState.EmptyState(wtwAddressStateFlow))
            }

            else -> {
                ordersStateReducer.reduceState(
                    RouteWaypointsStateMapper(waypointUiModels, timerManager.waypointTimerFlow)
                )
            }
        }
    }

    override fun onCleared() {
        // Unregisters before super.onCleared(), matching the registration in init.
        timerManager.onFinishTimersActions.remove(this)

        super.onCleared()
    }

    override fun onFinish() {
        refreshState()
    }

    private fun refreshState() {
        intent {
            refreshStateAction()
        }
    }

    suspend fun refreshStateAction() {
        // Drops the call while another refresh holds the lock, so OnStart, OnResume, Refresh and
        // timer finishes arriving together run only one refresh.
        if (refreshActionMutex.isLocked) {
            return
        }

        val needRetry = refreshActionMutex.withLock {
            // A refresh over shown data is silent: the list keeps showing with the pull indicator.
            updateState { state -> if (state.isLoading) state else state.copy(isLoading = true, isSilentRequest = true) }

            val updateRouteDeferred = asyncIntent {
                loadRouteDeferred()
            }

            val updateActiveShiftStateDeferred = asyncIntent {
                loadActiveShiftState().data
            }

            // Waits for the address, geo-tracking, location-error and last-route refreshes. The
            // route and shift requests started above run alongside them.
            awaitAll(
                wtwAddressStateHolder.updateWtwAddress(),
                asyncIntent {
                    needTrackGeoUseCase()
                },
                asyncIntent {
                    checkTimeoutLocationSendingError()
                },
                asyncIntent {
                    routeRepository.refreshLastDisplayedRoute()
                },
            )

            handleRefreshResult(
                activeShiftState = updateActiveShiftStateDeferred.await(),
                routeResult = updateRouteDeferred.await(),
            )
        }
        // The retry runs after the lock is released, so it passes the isLocked check.
        if (needRetry) refreshStateAction()
    }

    /**
     * Ends the silent refresh; true when the shift waits for a delivery that is not there yet,
     * then the caller refreshes again a second later.
     */
    suspend fun handleRefreshResult(
        activeShiftState: ActiveShiftState?,
        routeResult: RequestResult<Route?>,
    ): Boolean {
        val route = routeResult.data

        val waypoints = when (route?.status) {
            RouteStatus.ACCEPTANCE -> emptyList()
            RouteStatus.ACTIVE -> route.waypoints
            null -> null
        }

        // The retry happens only when there are no waypoints and the shift is
        // PAUSE_WAITING_DELIVERY. A failed shift request gives null, which also ends here and
        // clears the loading flag.
        if (
            !waypoints.isNullOrEmpty()
            || activeShiftState != ActiveShiftState.PAUSE_WAITING_DELIVERY
        ) {
            reduceState { copy(isLoading = false, isSilentRequest = false) }
            return false
        }

        // The shift waits for a delivery that is not there yet: retry the refresh shortly
        delay(timeMillis = 1_000L)
        return true
    }
}
