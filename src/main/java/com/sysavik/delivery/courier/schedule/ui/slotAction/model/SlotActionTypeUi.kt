package com.sysavik.delivery.courier.schedule.ui.slotAction.model

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.R

/**
 * Mode of the slot-action screen: CREATE picks date, time and movement type and goes on with
 * "continue"; TAKE confirms a slot with the swipe button.
 */
enum class SlotActionTypeUi(
    @StringRes val topBarTitleProvider: Int,
    val primaryButtonProvider: @Composable (onClick: () -> Unit) -> Unit,
) {
    CREATE(R.string.slot__new_slot, ComposableSingletonsSlotActionTypeUiKt.continueButton),
    TAKE(R.string.slots__take_slot, ComposableSingletonsSlotActionTypeUiKt.takeSlotButton),
}
