package com.sysavik.delivery.courier.schedule.ui.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.rememberDsAlertDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

@Composable
fun ScheduleScreen(
    flow: Flow<NavigationArgs.ScheduleScreenArgs>,
    model: ScheduleViewModel = hiltViewModel(),
) {
    // This scaffold state is shared with the state register and the inner screen, so snackbars
    // from both use one host.
    val scaffoldState = rememberScaffoldState()
    val alertDialogState = rememberDsAlertDialogState()
    val coroutineScope = rememberCoroutineScope()

    // Arguments from other screens become events, except the snackbar, which goes through the
    // side-effect path so the observer below shows it.
    OnNavigationArgsReceive(flow) { args ->
        when (args) {
            is ScheduleScreenArgs.ShowSnackbar ->
                model.postSideEffect(ScheduleScreenSideEffect.ShowSnackbar(args.message))
            // Refresh is a single object, so it is matched by equality rather than `is`.
            ScheduleScreenArgs.Refresh ->
                model.postEvent(ScheduleScreenEvent.Refresh)
            is ScheduleScreenArgs.SlotRejectReasonSelected ->
                model.postEvent(
                    ScheduleScreenEvent.SlotRejected(args.reasonCode, args.comment)
                )
            is ScheduleScreenArgs.ShowDetailsBottomSheet ->
                model.postEvent(ScheduleScreenEvent.ShowDetails(args.slotId))
            is ScheduleScreenArgs.NavigateToMarketScreen ->
                model.postEvent(ScheduleScreenEvent.NavigateToMarket(args.date))
        }
    }

    // Keyed by the side effect's class. Each lambda casts to the class it is registered under, so
    // a key and its lambda must name the same type.
    val sideEffectObserver =
        mapOf<KClass<out ScheduleScreenSideEffect>, suspend (CoroutineScope, ScheduleScreenSideEffect) -> Unit>(
            ScheduleScreenSideEffect.ShowSnackbar::class to { _, sideEffect ->
                sideEffect as ScheduleScreenSideEffect.ShowSnackbar
                // Launched separately because showSnackbar suspends until the snackbar is
                // dismissed, so awaiting it here would hold up the side-effect handler. The scope
                // passed to the handler is ignored.
                coroutineScope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(sideEffect.message)
                }
            },
            ScheduleScreenSideEffect.ShowConfirmationAlertDialog::class to { _, sideEffect ->
                val action = (sideEffect as ScheduleScreenSideEffect.ShowConfirmationAlertDialog).action
                // With no confirmation, the title stays null and the message and button texts
                // become empty strings.
                alertDialogState.isShow = true
                alertDialogState.title = action.confirmation?.title
                alertDialogState.message = action.confirmation?.message ?: ""
                alertDialogState.positiveButtonText = action.confirmation?.confirmButton ?: ""
                alertDialogState.negativeButtonText = action.confirmation?.cancelButton ?: ""
            },
        )

    BaseScreenStateRegister(
        model = model,
        // Broadcast actions that notify about shift changes
        actions = arrayOf(
            "com.sysavik.delivery.courier.presentation.ShiftNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftCancelledNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftExpiredNotificationReceived"
        ),
        onBroadcast = { _, _ ->
            model.postEvent(ScheduleScreenEvent.ShiftMessageReceived)
        },
        onSideEffect = sideEffectObserver,
        state = scaffoldState.snackbarHostState,
        onResume = { model.postEvent(ScheduleScreenEvent.Refresh) }
    )

    CourierScreenContainer(
        flow = model.stateFlow,
        title = stringResource(id = R.string.slots__schedule),
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
    ) {
        ScheduleScreen(
            stateFlow = model.stateFlow,
            scaffoldState = scaffoldState,
            dsAlertDialogState = alertDialogState,
            onAlertDialogPositiveButtonClick = { model.postEvent(ScheduleScreenEvent.PositiveAlertDialogButtonClicked) },
            onSlotSelected = { model.postEvent(ScheduleScreenEvent.SlotSelected(it)) },
            onActionOnSlotClick = { key, action ->
                model.postEvent(ScheduleScreenEvent.ActionSlotButtonClicked(key, action))
            },
            onMarketSlotsButtonClick = { model.postEvent(ScheduleScreenEvent.MarketSlotsButtonClicked) },
            onSubscribesButtonClick = { model.postEvent(ScheduleScreenEvent.SubscribesButtonClicked) },
            onPlaningSlotButtonClick = { model.postEvent(ScheduleScreenEvent.PlaningSlotButtonClicked(it)) },
            onRefresh = { model.postEvent(ScheduleScreenEvent.RefreshButtonClicked) },
        )
    }
}
