/*
 * One-shot effects the shift status screen emits: four shift pause notices (planned, started,
 * finished, canceled) and a request to refresh the base screen.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface ShiftStatusScreenSideEffect : ScreenSideEffect {
    data object ShowShiftPausePlanned : ShiftStatusScreenSideEffect

    data object ShowShiftPauseStarted : ShiftStatusScreenSideEffect

    data object ShowShiftPauseFinished : ShiftStatusScreenSideEffect

    data object ShowShiftPauseCanceled : ShiftStatusScreenSideEffect

    data object RefreshBaseScreen : ShiftStatusScreenSideEffect
}
