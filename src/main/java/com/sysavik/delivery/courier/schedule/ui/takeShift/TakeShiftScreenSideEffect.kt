/*
 * One-off effects from the take-shift model, each handled by its class in the screen's handler
 * map.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface TakeShiftScreenSideEffect : ScreenSideEffect {
    data object OpenSupportChat : TakeShiftScreenSideEffect

    /**
     * toString gives just the bare object name.
     */
    data object ShowShiftCanceledAlertDialog : TakeShiftScreenSideEffect {
        override fun toString(): String {
            return "ShowShiftCanceledAlertDialog"
        }
    }
}
