package com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotActionTypeUi

@Composable
internal fun CreateSlotScreen(
    // A fresh key per composition gives every screen instance its own view model
    model: CreateSlotViewModel = hiltViewModel(key = getUuid())
) {
    // Creation reuses the shared slot-action screen in TAKE mode, driven by this view model.
    BaseSlotActionScreen(model, SlotActionTypeUi.TAKE)
}
