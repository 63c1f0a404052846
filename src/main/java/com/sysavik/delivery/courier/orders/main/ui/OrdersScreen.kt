package com.sysavik.delivery.courier.orders.main.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenSideEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Composable
fun OrdersScreen(
    flow: Flow<NavigationArgs.OrdersScreenArgs>,
    modifier: Modifier = Modifier,
    model: OrdersViewModel = hiltViewModel(),
    content: @Composable (PaddingValues) -> Unit,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    sheetContent: @Composable ColumnScope.() -> Unit
) {
    val state = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    flow.OnNavigationArgsReceive { args ->
        when (args) {
            // Navigation args and broadcasts lead to the same Refresh event and snackbar side
            // effect, so both paths behave alike.
            NavigationArgs.OrdersScreenArgs.Refresh -> model.postEvent(OrdersScreenEvent.Refresh)
            is NavigationArgs.OrdersScreenArgs.ShowSnackbar ->
                model.postSideEffect(OrdersScreenSideEffect.ShowSnackbar(args.message))
        }
    }
    // The register and the stateless screen share one ScaffoldState, so snackbars shown through
    // this host appear in the scaffold built below.
    val snackbarHostState = state.snackbarHostState
    com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister(
        actionFilter = arrayOf(
            "com.sysavik.delivery.courier.RefreshScreen",
            "com.sysavik.delivery.courier.RouteSyncActionFinished",
            "com.sysavik.delivery.courier.ShowSnackbar"
        ),
        onBroadcastIntent = { _, intent ->
            // Every action except the snackbar one refreshes the screen
            when (intent?.action) {
                "com.sysavik.delivery.courier.ShowSnackbar" -> {
                    scope.launch {
                        // A broadcast without the message extra yields null here and posts
                        // nothing.
                        intent.getStringExtra("com.sysavik.delivery.courier.ShowSnackbar.Message")
                            ?.let { OrdersScreenSideEffect.ShowSnackbar(it) }
                            ?.let { model.postSideEffect(it) }
                    }
                }
                else -> model.postEvent(OrdersScreenEvent.Refresh)
            }
        },
        onSideEffect = { _, effect ->
            when (effect) {
                is OrdersScreenSideEffect.ShowSnackbar -> scope.launch {
                    // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                    // composition scope, which cancels it if the screen leaves composition.
                    snackbarHostState.showSnackbar(effect.message)
                }
            }
        },
        snackbarHostState = snackbarHostState,
        true,
        null,
        onCreate = { model.postEvent(OrdersScreenEvent.OnCreate) },
        onStart = { model.postEvent(OrdersScreenEvent.OnStart) },
        null,
        null
    )
    OrdersScreen(
        uiState = model.stateFlow,
        scaffoldState = state,
        body = content,
        topBar = topBar,
        bottomBar = bottomBar,
        sheetContent = sheetContent,
        onEvent = model::postEvent,
        modifier = modifier
    )
    // Keyed on Unit, this runs once per entry into composition, and OnDispose is posted only when
    // the screen leaves it.
    DisposableEffect(Unit) {
        onDispose {
            model.postEvent(OrdersScreenEvent.OnDispose)
        }
    }
}
