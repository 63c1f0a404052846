/*
 * Side effects the view model emits; RefreshSlotList is handled by sending a broadcast.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface ShiftProlongationScreenSideEffect : ScreenSideEffect {
    data object RefreshSlotList : ShiftProlongationScreenSideEffect
}
