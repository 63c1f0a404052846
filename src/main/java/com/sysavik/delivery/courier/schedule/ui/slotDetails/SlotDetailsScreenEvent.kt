/*
 * Declares the inputs the slot details screen posts to its view model: action and map clicks, a
 * reject reason chosen elsewhere, and the alert dialog's confirmation.
 */
package com.sysavik.delivery.courier.schedule.ui.slotDetails

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi

sealed interface SlotDetailsScreenEvent {
    
    data class ActionButtonClicked(val action: ActionUi): SlotDetailsScreenEvent
    data class NavButtonClicked(val latitude: Double, val longitude: Double): SlotDetailsScreenEvent
    data class SlotRejectReasonSelected(val reasonCode: String, val comment: String?): SlotDetailsScreenEvent
    data object AlertDialogPositiveButtonClicked: SlotDetailsScreenEvent
}
