package com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotActionTypeUi

/**
 * The default key is generated once and saved across recompositions, so a call without a model keeps
 * asking Hilt for the view model under the same key.
 */
@Composable
internal fun TakeMarketSlotScreen(
    model: TakeMarketSlotViewModel = hiltViewModel(key = rememberSaveable { getUuid() }),
) {
    BaseSlotActionScreen(
        model = model,
        ui = SlotActionTypeUi.TAKE,
    )
}
