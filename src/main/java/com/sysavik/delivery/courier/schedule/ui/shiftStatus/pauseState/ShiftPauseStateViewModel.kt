/*
 * Runs a shift-pause screen. It reacts to pause-start events from the interactor by posting a side
 * effect. On each resume it reads the active shift and, if a pause is available, starts a
 * countdown. The handle is kept in shiftPauseTimer and the value is exposed through
 * shiftPauseTimerFlow. The primary button, the countdown's completion callback and onCleared each
 * cancel and null that handle.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState

import android.os.CountDownTimer

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.timers.ui.utils.createTimerAndStart
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.BaseShiftStatusViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.ShiftStatusScreenSideEffect

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

class ShiftPauseStateViewModel(
    private val shiftInteractor: ShiftInteractor,
    shiftRepository: ActiveShiftRepositoryImpl,
    mapper: ActiveShiftUiMapper,
    navigator: CourierBottomSheetNavigator,
) : BaseShiftStatusViewModel(
    shiftInteractor,
    shiftRepository,
    mapper,
    navigator
) {

    /**
     * Starts at 0 and is reset to 0 in pauseEnded.
     */
    private val _shiftPauseTimerFlow = MutableStateFlow(0L)
    val shiftPauseTimerFlow: StateFlow<Long> = _shiftPauseTimerFlow

    init {
        intent {
            // collectLatest keeps this intent collecting for as long as it runs, posting
            // ShowShiftPauseStarted for each event.
            shiftInteractor.shiftPauseStartedEvent.collectLatest {
                postSideEffect(ShiftStatusScreenSideEffect.ShowShiftPauseStarted)
            }
        }
    }

    /**
     * A non-null value means a countdown is running, so the null check on resume blocks a
     * duplicate timer.
     */
    private var shiftPauseTimer: CountDownTimer? = null

    override fun handleOnResumeEvent() {
        intent {
            shiftInteractor.getActiveShiftWithCorrectTimers()
                .data?.let {
                    val pauseData = it.availablePause
                    // Start the pause countdown only once
                    if(pauseData != null && shiftPauseTimer == null){
                        shiftPauseTimer = createTimerAndStart(
                            pauseData.timer,
                            _shiftPauseTimerFlow
                        ){
                            pauseEnded()
                        }
                    }
                }
        }

    }

    override fun handlePrimaryButton() {
        intent {
            cancelShiftPause()
            shiftPauseTimer?.cancel()
            // Clearing the field lets a later resume start a new countdown if the shift still
            // reports a pause.
            shiftPauseTimer = null
        }
    }
    /**
     * Passed as the countdown's completion lambda.
     */
    private fun pauseEnded(){
        intent {
            _shiftPauseTimerFlow.value = 0
            shiftInteractor.pauseEnded()
            postSideEffect(ShiftStatusScreenSideEffect.RefreshBaseScreen)
            postSideEffect(ShiftStatusScreenSideEffect.ShowShiftPauseFinished)
            shiftPauseTimer?.cancel()
            shiftPauseTimer = null
        }
    }

    override fun onCleared() {
        shiftPauseTimer?.cancel()
        shiftPauseTimer = null
        super.onCleared()
    }
}
