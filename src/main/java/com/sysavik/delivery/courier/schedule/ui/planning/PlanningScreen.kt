/*
 * Composable glue between a planning view model and its screen UI. Incoming navigation args become
 * view-model events, and view-model side effects become snackbars on a remembered scaffold state.
 * It registers back, startup and start callbacks that post lifecycle events, and on startup it
 * schedules a location timeout. The view model's flows, the scaffold state and an event callback
 * are then handed to another PlanningScreen composable that takes flows.
 */
package com.sysavik.delivery.courier.schedule.ui.planning

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.PlanningScreenArgs.ShowErrorRelevantSlots
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent.BackButtonClicked
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent.ErrorOnRelevantSlotsBottomSheet
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent.OnCreate
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent.OnStart
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent.UserLocationTimeout
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenSideEffect
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenSideEffect.ShowPlanningUnavailableErrorSnackbar
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenSideEffect.ShowSnackbar
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenSideEffect.ShowUserLocationErrorSnackbar
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * When slotActionErrors is null, the OnStart event reports isErrorTakeSlot as false; otherwise the
 * flag comes from a membership check on the set.
 */
@Composable
internal fun PlanningScreen(
    navigationArgsFlow: Flow<NavigationArgs.PlanningScreenArgs>,
    slotActionErrors: Set<NavigationArgs.SlotActionScreenArgs.SlotActionError>?,
    viewModel: PlanningViewModel
) {
    val resources = LocalResources.current
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    // ShowErrorRelevantSlots does two things: it posts an event to the view model and pushes a
    // snackbar side effect straight away. TakeSuggestedSlot maps one-to-one onto a view-model
    // event.
    navigationArgsFlow.OnNavigationArgsReceive {
        when (it) {
            ShowErrorRelevantSlots -> {
                viewModel.postEvent(ErrorOnRelevantSlotsBottomSheet)
                // The message is resolved through the resources captured from LocalResources
                // during composition, not through the Context used below.
                viewModel.postSideEffectNow(
                    ShowSnackbar(
                        Objects.requireNonNull(resources.getString(R.string.slot__relevant_slot_error))
                    )
                )
            }
            is NavigationArgs.PlanningScreenArgs.TakeSuggestedSlot ->
                viewModel.postEvent(PlanningScreenEvent.TakeSuggestedSlot)
        }
    }

    // Used inside the side-effect handler to resolve the fixed snackbar texts for the two error
    // side effects that carry no message.
    val context = LocalContext.current
    BaseScreenStateRegister(
        model = viewModel,
        onSideEffect = { sideEffect ->
            when (sideEffect) {
                is ShowSnackbar -> coroutineScope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(sideEffect.message)
                }
                ShowPlanningUnavailableErrorSnackbar -> coroutineScope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        context.getString(R.string.slot__planning_not_available)
                    )
                }
                ShowUserLocationErrorSnackbar -> coroutineScope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        context.getString(R.string.slot__message__user_location_error)
                    )
                }
            }
        },
        state = scaffoldState.snackbarHostState,
        onBack = {
            viewModel.postEvent(BackButtonClicked)
        },
        onStartup = {
            coroutineScope.launch {
                // OnCreate goes first, so the timeout event always follows it in this coroutine.
                viewModel.postEvent(OnCreate)
                delay(15_000) // Timeout for the user location
                // Posted unconditionally after the delay, even if a location has already arrived.
                // The coroutine stops early only if the scope is cancelled, which happens when
                // this composable leaves composition.
                viewModel.postEvent(UserLocationTimeout)
            }
        },
        onStart = {
            viewModel.postEvent(
                OnStart(
                    isErrorTakeSlot = slotActionErrors?.contains(
                        NavigationArgs.SlotActionScreenArgs.SlotActionError
                    )
                        ?: false
                )
            )
        }
    )

    // These flows are only passed on as references here; nothing in this function collects them.
    val screenState = viewModel.stateFlow
    val screenAreas = viewModel.areasFlow
    val screenRecommendedSlotPoints = viewModel.recommendedSlotPointsFlow
    val selectedArea = viewModel.selectedAreaFlow
    val startPointList = viewModel.startPointsFlow
    val selectedStartPoint = viewModel.selectedStartPointFlow
    val selectedDate = viewModel.selectedDateFlow
    val startSlotTime = viewModel.slotTimeFlow

    // The view model's slotTimeFlow is passed as startPointName, and every UI event from onEvent
    // is forwarded unchanged to postEvent.
    PlanningScreen(
        screenStateFlow = screenState,
        areasStateFlow = screenAreas,
        innerPointsFlow = screenRecommendedSlotPoints,
        foundAreaFlow = selectedArea,
        foundPointsFlow = startPointList,
        startPointFlow = selectedStartPoint,
        planningDateFlow = selectedDate,
        startPointName = startSlotTime,
        scaffoldState = scaffoldState,
        sideEffectFlow = viewModel.mapSideEffectHolder.sideEffectFlow,
        onEvent = { viewModel.postEvent(it) }
    )
}
