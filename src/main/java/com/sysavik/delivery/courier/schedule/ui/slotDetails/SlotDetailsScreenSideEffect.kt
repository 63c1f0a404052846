/*
 * Declares the one-off effects the slot details view model emits; the screen turns
 * ShowConfirmationAlertDialog into a dialog built from the action's confirmation texts.
 */
package com.sysavik.delivery.courier.schedule.ui.slotDetails

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface SlotDetailsScreenSideEffect : ScreenSideEffect {
    data class ShowConfirmationAlertDialog(val action: ActionUi): SlotDetailsScreenSideEffect
    data class ShowSnackbar(val message: String): SlotDetailsScreenSideEffect
}
