/*
 * Wires a shift prolongation view model into the sheet's screen. It registers startup and
 * side-effect handling, then passes the model's state flows, button provider and callbacks to the
 * ShiftProlongationBottomSheet overload that draws the content. User actions go back to the model
 * as posted events.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation

import android.content.Context

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.sysavik.delivery.courier.core.extensions.sendActionBroadcast
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

import kotlinx.coroutines.CoroutineScope

@Composable
fun ShiftProlongationBottomSheet(model: ShiftProlongationViewModel, title: String) {
    // Remembered so the register and the content share one snackbar state across recompositions.
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    BaseScreenStateRegister(
        model = model,
        onSideEffect = mapOf(
            ShiftProlongationScreenSideEffect.RefreshSlotList::class to getSideEffectHandler(context)
        ),
        state = snackbarHostState,
        onStartup = remember(model) { { model.postEvent(ShiftProlongationScreenEvent.OnCreate) } }
    )

    ShiftProlongationBottomSheet(
        screenState = model.stateFlow,
        title = title,
        activeShift = model.activeShiftStateFlow,
        noticeList = model.noticeUiDelegateFlow,
        suggestedText = remember(model) { { model.emptyMessageString } },
        uiDelegate = model.buttonUIProvider,
        snackbarHostState = snackbarHostState,
        onSlotSelected = remember(model) { { id -> id?.let { model.postEvent(ShiftProlongationScreenEvent.SlotClicked(it)) } } },
    )
}

// Notifies other screens that the slot list has to be reloaded.
private fun getSideEffectHandler(
    context: Context
): suspend (CoroutineScope, ShiftProlongationScreenSideEffect) -> Unit = { _, _ ->
    context.sendActionBroadcast("com.sysavik.delivery.courier.SlotListUpdated")
}
