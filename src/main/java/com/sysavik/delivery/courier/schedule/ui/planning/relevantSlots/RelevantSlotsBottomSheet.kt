package com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun RelevantSlotsBottomSheet(
    model: RelevantSlotsViewModel
) {
    val stateFlow = model.stateFlow
    // Retry from the shared screen-state handling goes through the same event stream as other
    // screen events.
    BaseScreenStateRegister(
        model = model,
        retry = { model.postEvent(RelevantSlotsScreenEvent.Retry) }
    )
    // If no area matches areaId, the sheet still opens, with a blank title.
    val title = model.areasLocalRepository.areas.findById(model.areaId)?.name ?: ""
    RelevantSlotsScreen(
        title = title,
        state = stateFlow,
        localSlotsDelegate = model.localSlotsDelegate,
        noticeUiDelegate = model.noticeUiDelegateFlow,
        onTimeSlotClick = { model.postEvent(RelevantSlotsScreenEvent.OnItemClick(it)) },
        onClose = { model.requestClose() }
    )
}
