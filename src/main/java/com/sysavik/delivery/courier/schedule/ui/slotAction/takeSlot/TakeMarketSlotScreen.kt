package com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotActionTypeUi

/**
 * The default key is evaluated on every call, so a call without a model asks Hilt for a view model
 * under a new key.
 */
@Composable
internal fun TakeMarketSlotScreen(
    model: TakeMarketSlotViewModel = hiltViewModel(key = getUuid()),
) {
    BaseSlotActionScreen(
        model = model,
        ui = SlotActionTypeUi.TAKE,
    )
}
