/*
 * Hosts the order details screen: it remembers the scaffold and alert dialog states, turns
 * navigation results, broadcasts, lifecycle calls and UI clicks into view model events, and binds
 * each side effect class to its handler. The scaffold state is shared by the snackbar handlers,
 * the register and the rendered screen, while the dialog state is filled by the confirmation
 * handler and cleared by the dialog callbacks. Rendering is delegated to the OrderDetailsScreen
 * overload that takes the state flow.
 */
package com.sysavik.delivery.courier.orders.details.ui

import android.bluetooth.BluetoothAdapter
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.sdk.ds.components.rememberDsAlertDialogState
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

@Composable
internal fun OrderDetailsScreen(
    screenArgs: Flow<NavigationArgs.OrderDetailsScreenArgs>,
    viewModel: OrderDetailsViewModel
) {
    val scaffoldState = rememberScaffoldState()

    val alertDialogState = rememberDsAlertDialogState()

    // Returned decline reasons become an event for the view model, while a snackbar request is
    // posted back as a ShowSnackbar side effect, which the map below binds to
    // ShowSnackbarSideEffectHandler.
    OnNavigationArgsReceive(screenArgs) { args ->
        when (args) {
            is NavigationArgs.OrderDetailsScreenArgs.OrderDeclineReasonSelected ->
                viewModel.postEvent(
                    OrderDetailsScreenEvent.OrderDeclineReasonSelected(args.reasonCode, args.comment)
                )

            is NavigationArgs.OrderDetailsScreenArgs.ShowSnackbar ->
                viewModel.postSideEffect(OrderDetailsScreenSideEffect.ShowSnackbar(args.message))
        }
    }

    val context = LocalContext.current
    // This scope follows the composition, so coroutines the handlers launch in it are cancelled
    // when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val clipboard = LocalClipboard.current
    // Each handler casts the effect to the class it is keyed by, so an entry whose key and handler
    // disagree would throw ClassCastException.
    val sideEffectHandlers = mapOf<KClass<out OrderDetailsScreenSideEffect>, suspend (CoroutineScope, OrderDetailsScreenSideEffect) -> Unit>(
        OrderDetailsScreenSideEffect.ShowSnackbar::class to ShowSnackbarSideEffectHandler(
            scaffoldState = scaffoldState,
            coroutineScope = coroutineScope
        ),
        OrderDetailsScreenSideEffect.MakeCallIntent::class to MakeCallSideEffectHandler(context = context),
        OrderDetailsScreenSideEffect.ShowConfirmationAlertDialog::class to ConfirmationDialogSideEffectHandler(alertDialogState = alertDialogState),
        OrderDetailsScreenSideEffect.CopyOrderNumber::class to CopyOrderNumberSideEffectHandler(
            coroutineScope = coroutineScope,
            clipboard = clipboard,
            scaffoldState = scaffoldState,
            context = context
        )
    )

    BaseScreenStateRegister(
        model = viewModel,
        actions = arrayOf(
            "com.sysavik.delivery.courier.RouteSyncActionFinished",
            "com.sysavik.delivery.courier.presentation.OrdersNotificationReceived",
            "com.sysavik.delivery.courier.ActionPermissionGranted",
            "com.sysavik.delivery.courier.ActionBluetoothEnabled",
            BluetoothAdapter.ACTION_STATE_CHANGED
        ),
        onBroadcast = { _, intent ->
            viewModel.postEvent(OrderDetailsScreenEvent.BroadcastReceived(intent.action))
        },
        onSideEffect = sideEffectHandlers,
        state = scaffoldState.snackbarHostState,
        onBack = {
            viewModel.postEvent(OrderDetailsScreenEvent.BackButtonClicked)
        },
        onStart = {
            viewModel.postEvent(OrderDetailsScreenEvent.OnStart)
        },
        onStop = {
            viewModel.postEvent(OrderDetailsScreenEvent.OnStop)
        }
    )

    OrderDetailsScreen(
        screenStateFlow = viewModel.stateFlow,
        scaffoldState = scaffoldState,
        alertDialogState = alertDialogState,
        onRefreshClick = {
            viewModel.postEvent(OrderDetailsScreenEvent.ManualRefreshScreen)
        },
        onNavigateBackClick = {
            viewModel.postEvent(OrderDetailsScreenEvent.BackButtonClicked)
        },
        onDismissAlert = {
            viewModel.postEvent(OrderDetailsScreenEvent.NegativeAlertDialogButtonClicked)
            alertDialogState.isShow = false
        },
        onConfirmAlert = {
            viewModel.postEvent(OrderDetailsScreenEvent.PositiveAlertDialogButtonClicked)
            alertDialogState.isShow = false
        }
    )

}
