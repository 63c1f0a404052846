/*
 * Builds a table from each side-effect class to a suspend handler, so a caller can look up the
 * handler by an emitted effect's KClass and run it in a coroutine scope. No handler reads the
 * effect it is given. The refresh handler sends a broadcast with a fixed action, and the pause
 * handlers load a string resource and show it as a snackbar.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus

import android.content.Context
import android.content.Intent
import androidx.compose.material.SnackbarHostState
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.ext.showSnackbarOnBaseScreen
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope

fun getShiftStatusScreenSideEffectHandler(
    context: Context,
    snackbarHostState: SnackbarHostState?
): Map<KClass<out ShiftStatusScreenSideEffect>, suspend CoroutineScope.(ShiftStatusScreenSideEffect) -> Unit> {
    // Refresh is requested by broadcast, so only receivers registered for this action react to it.
    val refreshBaseScreen: suspend CoroutineScope.(ShiftStatusScreenSideEffect) -> Unit = {
        context.sendBroadcast(Intent("com.sysavik.delivery.courier.RefreshScreen"))
    }

    val showShiftPauseStarted: suspend CoroutineScope.(ShiftStatusScreenSideEffect) -> Unit = {
        val message: String = context.getString(R.string.shift_pause__pause_started)
        // Without a local snackbar host the message goes to the base screen
        if (snackbarHostState == null) {
            context.showSnackbarOnBaseScreen(message)
        } else {
            snackbarHostState.showSnackbar(message)
        }
    }

    // Unlike the pause-started message, this and the next two always go to the base screen, even
    // when a snackbar host was passed in.
    val showShiftPausePlanned: suspend CoroutineScope.(ShiftStatusScreenSideEffect) -> Unit = {
        val message: String = context.getString(R.string.shift_pause__pause_planned)
        context.showSnackbarOnBaseScreen(message)
    }

    val showShiftPauseCanceled: suspend CoroutineScope.(ShiftStatusScreenSideEffect) -> Unit = {
        val message: String = context.getString(R.string.shift_pause__pause_canceled)
        context.showSnackbarOnBaseScreen(message)
    }

    val showShiftPauseFinished: suspend CoroutineScope.(ShiftStatusScreenSideEffect) -> Unit = {
        val message: String = context.getString(R.string.shift_pause__pause_finished)
        context.showSnackbarOnBaseScreen(message)
    }

    // Keys are exact classes, so a subclass of one of these effects, or any other effect type,
    // finds no entry and the lookup gives null.
    return mapOf(
        ShiftStatusScreenSideEffect.RefreshBaseScreen::class to refreshBaseScreen,
        ShiftStatusScreenSideEffect.ShowShiftPauseStarted::class to showShiftPauseStarted,
        ShiftStatusScreenSideEffect.ShowShiftPausePlanned::class to showShiftPausePlanned,
        ShiftStatusScreenSideEffect.ShowShiftPauseCanceled::class to showShiftPauseCanceled,
        ShiftStatusScreenSideEffect.ShowShiftPauseFinished::class to showShiftPauseFinished,
    )
}
