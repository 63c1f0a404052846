/*
 * Composable that connects a RelevantSlotsViewModel to a bottom sheet: it registers the model for
 * screen-state handling, resolves a title from the area repository and passes the model's flows to
 * RelevantSlotsScreen, which sends user actions back as events.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun RelevantSlotsBottomSheet(
    model: RelevantSlotsViewModel
) {
    // Side effects from the model get an empty handler here.
    val stateFlow = model.stateFlow
    // The suggestions are requested once the sheet is first composed.
    BaseScreenStateRegister(
        model = model,
        onSideEffect = {},
        onStartup = { model.postEvent(RelevantSlotsScreenEvent.OnStart) }
    )
    // When findById yields null, the title is empty.
    val title = model.areasLocalRepository.areas.findById(model.areaId)?.name ?: ""
    // Selections with a null id are dropped, so only a non-null id posts OnItemClick.
    RelevantSlotsScreen(
        title = title,
        slotsState = stateFlow,
        isFound = model.hasExactSlotFlow,
        noticeDelegate = model.noticeUiDelegateFlow,
        onSlotSelected = { id -> id?.let { model.postEvent(RelevantSlotsScreenEvent.OnItemClick(it)) } },
        onConfirm = { model.postEvent(RelevantSlotsScreenEvent.OnPrimaryButtonClick) }
    )
}
