package com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotActionTypeUi

@Composable
internal fun CreateSlotScreen(
    // A key kept for the life of the screen gives every screen instance its own view model
    model: CreateSlotViewModel = hiltViewModel(key = rememberSaveable { getUuid() })
) {
    // Creation reuses the shared slot-action screen in TAKE mode, driven by this view model.
    BaseSlotActionScreen(model, SlotActionTypeUi.TAKE)
}
