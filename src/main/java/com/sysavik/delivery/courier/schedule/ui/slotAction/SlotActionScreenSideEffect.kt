/*
 * The screen's one side effect; it carries the callback for the error's action.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface SlotActionScreenSideEffect : ScreenSideEffect {

    data class ShowNoSlotError(
        val onAction: () -> Unit,
    ) : SlotActionScreenSideEffect
}
