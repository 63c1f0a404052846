/*
 * Base view model for the shift status screens: it keeps the active shift, mapped to its UI model,
 * as screen data and lets subclasses decide what the primary button does. The initial state is the
 * repository's cached shift, and the init block then follows the repository's flow. A resume event
 * refetches the shift, and the new value arrives through that flow. The pause and cancel helpers
 * set the sending flag, call the backend, post side effects and pop the navigator to its start.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlin.reflect.KClass

abstract class BaseShiftStatusViewModel(
    private val shiftInteractor: ShiftInteractor,
    private val activeShiftRepository: ActiveShiftRepositoryImpl,
    private val activeShiftUiMapper: ActiveShiftUiMapper,
    private val navigator: CourierBottomSheetNavigator,
) : BaseViewModel<ActiveShiftUi?, ShiftStatusScreenSideEffect, ShiftStatusScreenEvent>(
    // Nothing loads here: the shift comes from the repository and its flow, so the screens are
    // not left on their loading placeholder.
    ScreenState(
        data = activeShiftRepository.activeShift?.let(activeShiftUiMapper::invoke),
        isLoading = false,
    ),
    null,
) {

    /**
     * Held only while fetchActiveShift runs, so a refresh that starts during one returns at once
     * instead of waiting.
     */
    private val refreshStateMutex = Mutex()

    /**
     * Each handler ignores the event payload and dispatches only by event class.
     */
    override val eventHandler: Map<KClass<out ShiftStatusScreenEvent>, (ShiftStatusScreenEvent) -> Unit> =
        mapOf(
            ShiftStatusScreenEvent.OnResume::class to { _: ShiftStatusScreenEvent -> handleOnResumeEvent() },
            ShiftStatusScreenEvent.PrimaryButtonClicked::class to { _: ShiftStatusScreenEvent -> handlePrimaryButton() },
        )

    init {
        intent {
            // collectLatest drops an unfinished mapping when a newer shift arrives, and a null
            // shift clears the data to null.
            activeShiftRepository.activeShiftFlow.collectLatest { shift ->
                val shiftUi = shift?.let(activeShiftUiMapper::invoke)
                reduceDataState(shiftUi)
            }
        }
    }

    open fun handleOnResumeEvent() {
        intent {
            refreshState()
        }
    }

    abstract fun handlePrimaryButton()

    suspend fun refreshState() {
        // Skip if a refresh is already running.
        if (refreshStateMutex.isLocked) return
        refreshStateMutex.lock()
        try {
            activeShiftRepository.fetchActiveShift()
        } finally {
            refreshStateMutex.unlock()
        }
    }

    suspend fun takeShiftPause() {
        reduceIsSendingRequestState(true)
        shiftInteractor.takePause()

        // The state is read after takePause returns, and PAUSE_WAITING_DELIVERY is the only case
        // that shows the planned message.
        val planned = activeShiftRepository.activeShift?.state == ShiftState.PAUSE_WAITING_DELIVERY
        when {
            planned -> postSideEffect(ShiftStatusScreenSideEffect.ShowShiftPausePlanned)
        }
        // The base screen refetches its route and shift, as the backend declines an open offer on pause.
        postSideEffect(ShiftStatusScreenSideEffect.RefreshBaseScreen)
        reduceIsSendingRequestState(false)
        navigator.popToStart()
    }

    suspend fun cancelShiftPause() {
        reduceIsSendingRequestState(true)
        val activeShift = activeShiftRepository.activeShift
        // Both flags are taken before cancelPause, so the message matches the state the pause was
        // in.
        val planned = activeShift?.state == ShiftState.PAUSE_WAITING_DELIVERY
        val finished = activeShift?.state == ShiftState.PAUSED
        // With no active shift no request is sent and both flags are false, so only the refresh
        // and navigation follow.
        shiftInteractor.activeShiftRepository.activeShift?.let { shift ->
            shiftInteractor.shiftRepository.cancelPause(shift.id)
        }

        when {
            planned -> postSideEffect(ShiftStatusScreenSideEffect.ShowShiftPauseCanceled)
            finished -> postSideEffect(ShiftStatusScreenSideEffect.ShowShiftPauseFinished)
        }
        // Refetching here pushes the changed shift through the repository flow into the screen
        // data.
        refreshState()
        reduceIsSendingRequestState(false)
        navigator.popToStart()
    }
}
