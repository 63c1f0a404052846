/*
 * Builds the shared shift-editing screen by forwarding user actions and lifecycle callbacks to the
 * view model as SlotActionScreenEvent values, and by turning its side effects into UI. The model's
 * stateFlow drives both the container and the content, while separate start and end time flows
 * feed the time fields. One scaffold state is shared by the content and the side-effect handler,
 * so a snackbar raised by an effect appears in the scaffold the content uses.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotActionTypeUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Базовый экран редактирования смены
 */
@Composable
internal fun BaseSlotActionScreen(
    model: BaseSlotActionViewModel,
    ui: SlotActionTypeUi,
) {
    // The context is read here during composition because getString is later called inside a
    // coroutine, outside any composable scope.
    val context = LocalContext.current

    // Keyed on model, so the same lambda is reused across recompositions; it serves both the
    // registered back handling and the top bar.
    val onBackClick = remember(model) {
        { model.postEvent(SlotActionScreenEvent.BackButtonClicked) }
    }

    val scaffoldState = rememberScaffoldState()
    // This scope is tied to the composition, so snackbars launched from it are cancelled when the
    // screen leaves.
    val scope = rememberCoroutineScope()

    BaseScreenStateRegister(
        model = model,
        onSideEffect = getSideEffectHandler(
            coroutineScope = scope,
            snackbarHostState = scaffoldState.snackbarHostState,
            context = context,
        ),
        state = scaffoldState.snackbarHostState,
        onBack = onBackClick,
        onStartup = remember(model) { { model.postEvent(SlotActionScreenEvent.OnCreate) } },
        onStart = remember(model) { { model.postEvent(SlotActionScreenEvent.OnStart) } },
    )

    CourierScreenContainer(
        flow = model.stateFlow,
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopBar(
                actionType = ui,
                onBackClick = onBackClick,
            )
        },
    ) {
        // loadData posts the refresh event, which reloads data the same way a refresh button does.
        SlotActionScreenContent(
            uiStateFlow = model.stateFlow,
            startTimeStateFlow = model.startTimeStateFlow,
            endTimeStateFlow = model.endTimeStateFlow,
            slotActionType = ui,
            scaffoldState = scaffoldState,
            onStartTimeClick = remember(model) {
                { model.postEvent(SlotActionScreenEvent.StartTimeClicked) }
            },
            onEndTimeClick = remember(model) {
                { model.postEvent(SlotActionScreenEvent.EndTimeClicked) }
            },
            onMovementTypeClick = remember(model) {
                { model.postEvent(SlotActionScreenEvent.MovementTypeClicked) }
            },
            onPrimaryButtonClick = remember(model) {
                { model.postEvent(SlotActionScreenEvent.PrimaryButtonClicked) }
            },
            loadData = remember(model) {
                { model.postEvent(SlotActionScreenEvent.RefreshButtonClicked) }
            },
        )
    }
}

/**
 * Показывает снекбар об отсутствии слота; по нажатию на действие вызывает onAction эффекта
 */
private fun getSideEffectHandler(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context,
): Map<KClass<out SlotActionScreenSideEffect>, suspend CoroutineScope.(SlotActionScreenSideEffect) -> Unit> {
    // The unchecked cast relies on the map key below, so this handler must only ever receive
    // ShowNoSlotError.
    val showNoSlotErrorHandler: suspend CoroutineScope.(SlotActionScreenSideEffect) -> Unit = { sideEffect ->
        sideEffect as SlotActionScreenSideEffect.ShowNoSlotError
        coroutineScope.launch {
            // showSnackbar suspends until the snackbar is dismissed or its action is pressed, and
            // launching it separately lets the handler return at once.
            val result = snackbarHostState.showSnackbar(
                message = context.getString(R.string.slot__market_slot_not_found),
                actionLabel = context.getString(R.string.button_select),
            )
            // Only a press on the action calls onAction; dismissal or timeout does nothing.
            if (result == SnackbarResult.ActionPerformed) {
                sideEffect.onAction.invoke()
            }
        }
    }
    // No other effect type has an entry in this map.
    return mapOf(SlotActionScreenSideEffect.ShowNoSlotError::class to showNoSlotErrorHandler)
}
