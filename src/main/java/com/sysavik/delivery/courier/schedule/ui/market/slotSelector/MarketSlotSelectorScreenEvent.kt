/*
 * Events the slot selector screen sends to its view model: start, dismissal, item choice and
 * confirmation.
 */
package com.sysavik.delivery.courier.schedule.ui.market.slotSelector

sealed interface MarketSlotSelectorScreenEvent {
  data object OnStart : MarketSlotSelectorScreenEvent

  data object OnDismiss : MarketSlotSelectorScreenEvent

  data class ItemSelected(val itemId: Int) : MarketSlotSelectorScreenEvent

  data object SelectButtonClicked : MarketSlotSelectorScreenEvent
}
