/*
 * Connects the take-shift view model to the shared screen-state register and to the stateless
 * TakeShiftScreen composable. Button clicks, resume and three shift-related broadcast actions are
 * turned into TakeShiftScreenEvent posts to the model. Side effects that come back from the model
 * are handled by class, through the map that getSideEffectHandler builds. One scaffold state is
 * shared by both calls: the register gets its snackbar host, the shift-removed snackbar is shown
 * on that host, and the inner screen draws the same scaffold.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

@Composable
internal fun TakeShiftScreen(
    model: TakeShiftViewModel = hiltViewModel(),
) {
    // The snackbar host of this scaffold is the one the side-effect handler shows messages on, so
    // the inner screen must be given this same instance for them to appear.
    val state = rememberScaffoldState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = state.snackbarHostState

    // A broadcast with any of the listed actions posts ShiftMessageReceived, and both broadcast
    // arguments are ignored.
    BaseScreenStateRegister(
        model = model,
        onSideEffect = getSideEffectHandler(coroutineScope, snackbarHostState, context, model.navigator),
        actions = arrayOf(
            "com.sysavik.delivery.courier.presentation.ShiftCancelledNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftExpiredNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftNotificationReceived"
        ),
        onBroadcast = remember(model) {
            { _, _ ->
                model.postEvent(TakeShiftScreenEvent.ShiftMessageReceived)
            }
        },
        state = snackbarHostState,
        onBack = remember(context) {
            {
                // If no activity is found, back does nothing.
                context.getActivity()?.finish()
            }
        },
        // The shift is reloaded whenever the screen comes back (the register has no retry or
        // error-dialog callbacks).
        onResume = remember(model) {
            {
                model.postEvent(TakeShiftScreenEvent.OnResume)
            }
        },
    )

    // The click lambdas are remembered per model, so they keep the same identity across
    // recompositions until the model changes.
    TakeShiftScreen(
        screenState = model.stateFlow,
        timeLeft = model._timerFlow,
        scaffoldState = state,
        onTakeShiftClick = remember(model) {
            {
                model.postEvent(TakeShiftScreenEvent.TakeShiftButtonClicked)
            }
        },
        onChatSupportClick = remember(model) {
            {
                model.postEvent(TakeShiftScreenEvent.SupportButtonClicked)
            }
        },
    )
}

// Shows a snackbar when the shift has been removed, and opens the support chat over this screen
private fun getSideEffectHandler(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context,
    navigator: ScheduleNavigator,
): Map<KClass<out TakeShiftScreenSideEffect>, suspend (CoroutineScope, TakeShiftScreenSideEffect) -> Unit> =
    mapOf(
        TakeShiftScreenSideEffect.ShowShiftCanceledAlertDialog::class to { _, _ ->
            coroutineScope.launch {
                // showSnackbar suspends while the snackbar is shown, so it is launched on the
                // composition scope and the handler returns at once.
                snackbarHostState.showSnackbar(
                    context.getString(R.string.take_shift__shift_removed)
                )
            }
        },
        TakeShiftScreenSideEffect.OpenSupportChat::class to { _, _ ->
            navigator.navigator.push(NavScreenKeys.MainScreenKeys.SupportChatScreen)
        },
    )
