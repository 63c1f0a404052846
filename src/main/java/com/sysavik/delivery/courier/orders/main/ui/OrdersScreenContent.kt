/*
 * Renders the courier orders screen from a StateFlow of ScreenState. OrdersScreen shows a full
 * loading placeholder only for non-silent loads; otherwise DataStateHandler picks what to draw
 * from the OrdersScreenState variant. The route variant flows into SuccessStateContent, which lays
 * out waypoints in a pull-to-refresh lazy column, and each Waypoint draws a title row and its
 * operation cards. One timer StateFlow taken from the state is handed to every waypoint's
 * TimerLabel. User actions leave only through onEvent, as Refresh or ScheduleButtonClicked.
 */
package com.sysavik.delivery.courier.orders.main.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.material.ScaffoldState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource

import com.sysavik.delivery.courier.core.timers.ui.TimerLabel
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.components.ItemsLoadingState
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.WaypointUi
import com.sysavik.delivery.courier.orders.main.ui.state.OrdersEmptyState
import com.sysavik.delivery.courier.orders.main.ui.state.NoShiftState
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.OperationOnWaypointCardUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.container.DsLazyColumn
import com.sysavik.delivery.courier.sdk.ds.components.container.PullRefreshContainer
import com.sysavik.delivery.courier.sdk.ds.components.route.DsRouteItemContainer

import java.util.ArrayList

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The container's own activity indicator is off because loading is drawn inside content, and the
 * top bar gets the same stateFlow as the body.
 */
@Composable
fun OrdersScreen(
    stateFlow: StateFlow<ScreenState<OrdersScreenState>>,
    scaffoldState: ScaffoldState,
    topBar: @Composable (StateFlow<ScreenState<OrdersScreenState>>) -> Unit,
    courierBlockedContent: @Composable () -> Unit,
    onError: @Composable () -> Unit,
    onRouteCreating: @Composable (String) -> Unit,
    onEvent: (OrdersScreenEvent) -> Unit,
    modifier: Modifier
) {
    CourierScreenContainer(
        flow = stateFlow,
        modifier = modifier.testTag("OrdersScreen_ScreenContent"),
        topBar = { topBar(stateFlow) },
        scaffoldState = scaffoldState,
        snackbarHost = { DsSnackbarHost(it) },
        showActivityIndicator = false,
        content = {
            val screenState = stateFlow.collectAsState()
            if (screenState.value.isLoading && !screenState.value.isSilentRequest) {
                // Only a loading request that is not silent replaces the content; with isLoading
                // true and isSilentRequest true the current data stays on screen.
                ItemsLoadingState()
            } else {
                // isLoading is passed as the silent-refresh flag, so it is true here only when a
                // silent request is running.
                DataStateHandler(
                    state = screenState.value.data,
                    isSilentRefreshing = screenState.value.isLoading,
                    onError = onError,
                    onCourierBlocked = courierBlockedContent,
                    onRouteCreating = onRouteCreating,
                    onEvent = onEvent
                )
            }
        }
    )
}

@Composable
fun DataStateHandler(
    state: OrdersScreenState,
    isSilentRefreshing: Boolean,
    onCourierBlocked: @Composable () -> Unit,
    onError: @Composable () -> Unit,
    onRouteCreating: @Composable (String) -> Unit,
    onEvent: (OrdersScreenEvent) -> Unit
) {
    // Each MutableStateFlow below is built fresh on every recomposition from the plain boolean, so
    // a changed isSilentRefreshing reaches children as a new flow rather than as an update of an
    // old one.
    when (state) {
        // A missing shift shows a prompt whose button emits ScheduleButtonClicked.
        OrdersScreenState.NoActiveShiftState -> NoShiftState(onButtonClick = { onEvent(OrdersScreenEvent.ScheduleButtonClicked) })
        // A paused shift draws whatever blocked content the caller supplied.
        OrdersScreenState.ShiftPauseState -> onCourierBlocked()
        OrdersScreenState.LocationErrorState -> onError()
        is OrdersScreenState.NewRouteState -> onRouteCreating(state.routeId)
        is OrdersScreenState.EmptyState -> OrdersEmptyState(
            state.wtwStateFlow,
            MutableStateFlow(isSilentRefreshing),
            { onEvent(OrdersScreenEvent.Refresh) }
        )

        is OrdersScreenState.RouteWaypointsState -> SuccessStateContent(
            state = state,
            showSilentProgress = MutableStateFlow(isSilentRefreshing),
            sharedTimerFlow = state.waypointTimerStateFlow,
            onRefresh = { onEvent(OrdersScreenEvent.Refresh) }
        )
    }
}

@Composable
fun SuccessStateContent(
    state: OrdersScreenState.RouteWaypointsState,
    showSilentProgress: StateFlow<Boolean>,
    sharedTimerFlow: StateFlow<Long>,
    onRefresh: () -> Unit,
) {
    // The refresh indicator follows showSilentProgress, and a pull calls onRefresh, which
    // DataStateHandler maps to the Refresh event.
    PullRefreshContainer(
        flow = showSilentProgress,
        onRefresh = onRefresh,
        content = {
            DsLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp)
            ) {
                // The size is read once for the last-item test: with 3 waypoints only index 2 gets
                // isLastItem true.
                val waypointsCount = state.waypoints.size
                // Items are keyed by waypoint.id, so ids must be unique; a lazy list throws on a
                // duplicate key.
                state.waypoints.forEachIndexed { index, waypoint ->
                    item(key = waypoint.id) {
                        Waypoint(
                            waypoint = waypoint,
                            sharedTimer = sharedTimerFlow,
                            isLastItem = index == waypointsCount - 1
                        )
                    }
                }
            }
        },
    )
}

@Composable
fun Waypoint(
    waypoint: WaypointUi,
    sharedTimer: StateFlow<Long>,
    isLastItem: Boolean
) {
    // Both the item style and its icon come from the waypoint type.
    DsRouteItemContainer(
        style = waypoint.type.routeItemStyle,
        painter = painterResource(id = waypoint.type.iconRes),
        isLast = isLastItem,
        modifier = Modifier,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            WaypointTitle(
                waypoint = waypoint,
                timerFlow = sharedTimer
            )
            // Operation cards sit under the title, spaced 8.dp by the column.
            OperationsList(waypoint.operationCardDelegate)
        }
    }
}

@Composable
fun OperationsList(operations: ArrayList<OperationOnWaypointCardUiDelegate>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
    ) {
        // Each delegate draws itself in list order; an empty list leaves only the 16.dp bottom
        // padding.
        operations.forEach { operation ->
            operation.Content()
        }
    }
}

@Composable
fun WaypointTitle(
    waypoint: WaypointUi,
    timerFlow: StateFlow<Long>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row takes all width left over, so the optional label at the end keeps its
        // natural size.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // fill = false lets the title shrink when space is short but not stretch, so the timer
            // stays right after it.
            waypoint.titleProvider.PointTitle(
                modifier = Modifier.weight(1f, fill = false)
            )
            // A timer label appears only when the waypoint carries timer UI, and its value comes
            // from the shared flow.
            waypoint.timer?.let {
                TimerLabel(flow = timerFlow, ui = it)
            }
        }
        // The trailing label is drawn only when the waypoint has a label delegate; null draws
        // nothing.
        waypoint.labelUiDelegate?.Content()
    }
}
