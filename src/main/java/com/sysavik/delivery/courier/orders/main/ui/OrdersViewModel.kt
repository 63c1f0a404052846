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
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState
import com.sysavik.delivery.courier.orders.main.ui.utils.OrdersStateReducer
import com.sysavik.delivery.courier.orders.main.ui.utils.WtwAddressStateHolder
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Provider

internal class OrdersViewModel(
    private val refreshDeliveryListUseCase: RefreshDeliveryListUseCaseImpl,
    private val needTrackGeoUseCase: NeedTrackGeoUseCaseImpl,
    private val isTimeoutLocationSendingErrorUseCase: IsTimeoutLocationSendingErrorUseCaseImpl,
    private val routeRepository: RouteRepositoryImpl,
    private val activeShiftStateRepository: ActiveShiftRepositoryImpl,
    private val ordersScreenStateRepository: OrdersScreenStateRepository,
    private val waypointUiMapper: WaypointUiMapper,
    private val timerManager: OperationsTimerManager,
    private val ordersStateReducer: OrdersStateReducer,
    private val wtwAddressStateHolder: WtwAddressStateHolder,
    private val analytics: OrdersAnalyticsEvents,
    private val navigatorManager: Provider<NavigatorManager>,
    private val navigator: OrdersNavigator,
) : BaseViewModel<OrdersScreenState, OrdersScreenEvent>(
    initialState = ScreenState(OrdersScreenState.NoActiveShiftState),
    analytics = analytics,
), OnTimerFinishCallback {

    private val refreshActionMutex = Mutex()
    private val refreshStateMutex = Mutex()

    /**
     * combine emits only after all three sources have emitted once. distinctUntilChanged skips
     * equal snapshots, so identical data is not reduced twice.
     */
    private val ordersScreenStateDataFlow: Flow<OrdersScreenData> =
        combine(
            routeRepository.routeResultFlow,
            activeShiftStateRepository.activeShiftStateFlow,
            isTimeoutLocationSendingErrorUseCase(),
        ) { routeResult, activeShiftState, isLocationSendingError ->
            OrdersScreenData(
                routeResult = routeResult,
                activeShiftState = activeShiftState,
                isLocationSendingError = isLocationSendingError,
            )
        }.distinctUntilChanged()

    private val wtwAddressStateFlow: StateFlow<AddressContentUiDelegate> =
        wtwAddressStateHolder.wtwAddressStateFlow.stateInThisScope()

    init {
        // Registers this view model for timer finishes, which call onFinish and refresh the data.
        // onCleared removes it again, so the manager does not keep a cleared view model.
        timerManager.onFinishTimersActions.add(this)

        // Address updates apply only while the operations list is shown. They are ignored in the
        // other states.
        wtwAddressStateHolder.onEventOccurred = { wtwAddressState ->
            reduceState { state ->
                when (state) {
                    is OrdersScreenState.ActiveOperationsListState -> {
                        state.copy(wtwAddressState = wtwAddressState)
                    }

                    OrdersScreenState.NoActiveShiftState,
                    OrdersScreenState.NoOperationsToDisplayState -> {
                        state.doNothing()
                    }
                }
            }
        }

        // Lets the reducer write into this view model's state through the same reduceState path.
        ordersStateReducer.reduceState = ::reduceState

        subscribeOnStateData()
    }

    override fun handleEvent(event: OrdersScreenEvent) {
        when (event) {
            OrdersScreenEvent.OnCreate -> {
                // Updates the screen wrapper itself and reports the change
                _stateFlow.update { screenState ->
                    val newState = screenState.copy(isPaused = true)
                    onChangeState(stateFlow.value, newState)
                    newState
                }

                ordersScreenStateRepository.setOrdersScreenActiveState(
                    isOrdersScreenActive = true
                )
            }
            OrdersScreenEvent.OnStart -> {
                analytics.screenIsShowed()

                refreshState()
            }
            OrdersScreenEvent.OnResume -> refreshState()
            OrdersScreenEvent.OnDispose -> {
                ordersScreenStateRepository.setOrdersScreenActiveState(
                    isOrdersScreenActive = false
                )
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
            ordersScreenStateDataFlow.collect { screenStateData ->
                handleScreenStateData(screenStateData)
            }
        }
    }

    private fun checkLastDisplayedRoute() {
        intent {
            routeRepository.checkLastDisplayedRoute()
        }
    }

    private suspend fun handleScreenStateData(
        screenStateData: OrdersScreenData
    ) {
        // Launched in its own intent and not awaited, so it runs alongside the state reduction
        // below.
        checkLastDisplayedRoute()

        val route = screenStateData.routeResult.data
        val activeShiftState = screenStateData.activeShiftState

        // An INIT route and a missing route both give an empty list. An ACTIVE route with null
        // waypoints also ends up empty through the elvis.
        val waypoints = when (route?.status) {
            RouteStatus.INIT -> emptyList()
            RouteStatus.ACTIVE -> route?.waypoints
            null -> null
        } ?: emptyList()

        // Runs on every emission, so the route timer is reconfigured with an empty list when there
        // is no active route.
        timerManager.configRouteTimer(waypoints)

        val waypointUiModels = waypoints.map { waypoint ->
            waypointUiMapper(waypoint, ::handleEvent)
        }

        val isShifted = (activeShiftState == ActiveShiftState.ON_SHIFT)

        val routeError = screenStateData.routeResult.error
        // Only an existing operations list shows the refresh error. Other states ignore
        // routeError.
        reduceState { state ->
            when (state) {
                is OrdersScreenState.ActiveOperationsListState -> {
                    state.copy(showRefreshError = routeError != null)
                }

                OrdersScreenState.NoActiveShiftState,
                OrdersScreenState.NoOperationsToDisplayState -> {
                    state.doNothing()
                }
            }
        }

        when {
            route?.needAccept() == true -> {
                // needAccept() returned true on a non-null route here, so the id is not turned
                // into the text "null".
                val routeId = screenStateData.routeResult.data?.id.toString()

                reduceState { state ->
                    if (state is OrdersScreenState.ActiveOperationsListState) {
                        state.copy(didNotAcceptedRouteId = routeId)
                    } else {
                        state.doNothing()
                    }
                }
            }

            screenStateData.activeShiftState == ActiveShiftState.PAUSED -> {
                reduceState {
                    OrdersScreenState.NoActiveShiftState
                }
            }

            // The PAUSED case is handled above, so this branch covers every other off-shift state
            // that has no waypoints.
            !isShifted && waypoints.isEmpty() -> {
                reduceState {
                    OrdersScreenState.NoOperationsToDisplayState
                }
            }

            // Replaces the whole state with a fresh one, so earlier operations and the address
            // state are dropped while the location error shows.
            isShifted && screenStateData.isLocationSendingError -> {
                reduceState {
                    OrdersScreenState.ActiveOperationsListState(
                        showLocationSendingError = true
                    )
                }
            }

            isShifted && waypoints.isEmpty() -> {
                // An existing list keeps its other fields, such as errors and the accept id. Only
                // the operations and the address are replaced.
                reduceState { state ->
                    if (state is OrdersScreenState.ActiveOperationsListState) {
                        state.copy(
                            operations = persistentListOf(),
                            wtwAddressState = wtwAddressStateFlow,
                        )
                    } else {
                        OrdersScreenState.ActiveOperationsListState(
                            operations = persistentListOf(),
                            wtwAddressState = wtwAddressStateFlow,
                        )
                    }
                }
            }

            else -> {
                reduceState { state ->
                    if (state is OrdersScreenState.ActiveOperationsListState) {
                        state.copy(
                            operations = waypointUiModels.toPersistentList(),
                            nextWaypointRemainingSeconds = timerManager.waypointTimerFlow,
                        )
                    } else {
                        OrdersScreenState.ActiveOperationsListState(
                            operations = waypointUiModels.toPersistentList(),
                            nextWaypointRemainingSeconds = timerManager.waypointTimerFlow,
                        )
                    }
                }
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

        refreshActionMutex.withLock {
            // The loading flag is set inside the same async block, just before the request, so it
            // is raised only for an existing operations list.
            val updateRouteDeferred = asyncIntent {
                reduceState { state ->
                    if (state is OrdersScreenState.ActiveOperationsListState) {
                        state.copy(refreshLoading = true)
                    } else {
                        state.doNothing()
                    }
                }

                refreshDeliveryListUseCase.sendRefreshDeliveryListRequest()
            }

            val updateActiveShiftStateDeferred = asyncIntent {
                activeShiftStateRepository.refreshShiftState()
            }

            // Waits for the address, geo-tracking and last-route refreshes. The route and shift
            // requests started above run alongside them and are awaited afterwards for their
            // results.
            awaitAll(
                wtwAddressStateHolder.updateWtwAddress(),
                asyncIntent {
                    needTrackGeoUseCase()
                },
                asyncIntent {
                    routeRepository.refreshLastDisplayedRoute()
                },
            )

            handleRefreshResult(
                activeShiftResult = updateActiveShiftStateDeferred.await(),
                routeResult = updateRouteDeferred.await(),
            )
        }
    }

    suspend fun handleRefreshResult(
        activeShiftResult: RequestResult<ActiveShiftState>,
        routeResult: RequestResult<Route>,
    ) {
        val activeShiftState = activeShiftResult.data
        val route = routeResult.data

        val waypoints = when (route?.status) {
            RouteStatus.INIT -> emptyList()
            RouteStatus.ACTIVE -> route?.waypoints
            null -> null
        }

        // The retry happens only when there are no waypoints and the shift is
        // PAUSE_WAITING_DELIVERY. A failed shift request gives null data, which also ends here and
        // clears the loading flag.
        if (
            !waypoints.isNullOrEmpty()
            || activeShiftState != ActiveShiftState.PAUSE_WAITING_DELIVERY
        ) {
            reduceState { state ->
                if (state is OrdersScreenState.ActiveOperationsListState) {
                    state.copy(refreshLoading = false)
                } else {
                    state.doNothing()
                }
            }
            return
        }

        // The shift waits for a delivery that is not there yet: retry the refresh shortly
        delay(timeMillis = 1_000L)

        // Releases the lock taken by the caller's withLock, so the nested refreshStateAction below
        // passes the isLocked check instead of returning at once.
        refreshActionMutex.unlock()

        refreshStateAction()
    }
}
