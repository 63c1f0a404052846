/*
 * Connects the orders screen to its activity-scoped view model. Navigation arguments, broadcast
 * intents, startup, start and disposal each become events or side effects posted to the model. A
 * second OrdersScreen call then draws the model's state flow with the caller's slot lambdas.
 * Snackbar side effects all end up on one scaffold's snackbar host, whether they come from
 * navigation or from a broadcast.
 */
package com.sysavik.delivery.courier.orders.main.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenSideEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The default model casts LocalActivity.current, so this composable must run inside a
 * ComponentActivity, or the cast throws.
 */
@Composable
internal fun OrdersScreen(
    navigationArgsFlow: Flow<NavigationArgs.OrdersScreenArgs>,
    modifier: Modifier = Modifier,
    // The activity-scoped instance, shared with the host that shows the orders sheets.
    model: OrdersViewModel = hiltViewModel(LocalActivity.current as ComponentActivity),
    topBar: @Composable (StateFlow<ScreenState<OrdersScreenState>>) -> Unit,
    existingShiftContent: @Composable () -> Unit,
    locationErrorContent: @Composable () -> Unit,
    newOrderContent: @Composable (String) -> Unit,
) {
    // Remembered across recompositions, so the register and the inner screen share one snackbar
    // host.
    val state = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    OnNavigationArgsReceive(navigationArgsFlow) { args ->
        when (args) {
            // Matches the Refresh that the non-snackbar broadcasts post, so both paths reload the
            // same way.
            NavigationArgs.OrdersScreenArgs.Refresh -> model.postEvent(OrdersScreenEvent.Refresh)
            is NavigationArgs.OrdersScreenArgs.ShowSnackbar ->
                model.postSideEffect(OrdersScreenSideEffect.ShowSnackbar(args.message))
        }
    }
    val snackbarHostState = state.snackbarHostState
    BaseScreenStateRegister(
        model = model,
        actions = arrayOf(
            "com.sysavik.delivery.courier.RefreshScreen",
            "com.sysavik.delivery.courier.RouteSyncActionFinished",
            "com.sysavik.delivery.courier.ShowSnackbar"
        ),
        onBroadcast = { _, intent ->
            // Every action except the snackbar one refreshes the screen
            when (intent.action) {
                "com.sysavik.delivery.courier.ShowSnackbar" -> {
                    // The message goes through postSideEffect instead of being shown here, so it
                    // reaches onSideEffect like navigation snackbars.
                    scope.launch {
                        // If the intent has no message extra, the chain stops at null and no
                        // snackbar is posted.
                        intent.getStringExtra("com.sysavik.delivery.courier.ShowSnackbar.Message")
                            ?.let { OrdersScreenSideEffect.ShowSnackbar(it) }
                            ?.let { model.postSideEffect(it) }
                    }
                }
                else -> model.postEvent(OrdersScreenEvent.Refresh)
            }
        },
        onSideEffect = { effect ->
            when (effect) {
                is OrdersScreenSideEffect.ShowSnackbar -> scope.launch {
                    // showSnackbar suspends until the snackbar is dismissed, so each effect runs
                    // in its own coroutine.
                    snackbarHostState.showSnackbar(effect.message)
                }
            }
        },
        state = snackbarHostState,
        showExitFromTheApplicationSnackbar = true,
        onStartup = { model.postEvent(OrdersScreenEvent.OnCreate) },
        onStart = { model.postEvent(OrdersScreenEvent.OnStart) },
    )
    // Lifecycle wiring above runs before this call draws the state, and UI events go back to the
    // same model.
    OrdersScreen(
        stateFlow = model.stateFlow,
        scaffoldState = state,
        topBar = topBar,
        courierBlockedContent = existingShiftContent,
        onError = locationErrorContent,
        onRouteCreating = newOrderContent,
        onEvent = model::postEvent,
        modifier = modifier
    )
    // The Unit key sets this up once per entry into composition. The model outlives the screen, so
    // OnDispose tells it the screen is gone.
    DisposableEffect(Unit) {
        onDispose {
            model.postEvent(OrdersScreenEvent.OnDispose)
        }
    }
}
