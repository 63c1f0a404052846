/*
 * Side effects from the slot selector view model; only one exists, to hide the sheet.
 */
package com.sysavik.delivery.courier.schedule.ui.market.slotSelector

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface MarketSlotSelectorScreenSideEffect : ScreenSideEffect {
  data object HideBottomSheet : MarketSlotSelectorScreenSideEffect
}
