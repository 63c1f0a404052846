package com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotActionTypeUi

/**
 * Screen of a new planned slot: date, time range and movement type, then "continue" to the planning map.
 */
@Composable
internal fun PreCreateScreen(model: PreCreateViewModel) {
    BaseSlotActionScreen(model, SlotActionTypeUi.CREATE)
}
