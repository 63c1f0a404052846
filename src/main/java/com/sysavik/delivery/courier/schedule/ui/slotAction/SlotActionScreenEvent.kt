/*
 * A sealed set of eight events with no data that the slot action screen can send, so a when over
 * them can be exhaustive without an else branch.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction

sealed interface SlotActionScreenEvent {

    data object OnCreate : SlotActionScreenEvent

    data object OnStart : SlotActionScreenEvent

    data object RefreshButtonClicked : SlotActionScreenEvent

    data object BackButtonClicked : SlotActionScreenEvent

    data object PrimaryButtonClicked : SlotActionScreenEvent

    data object StartTimeClicked : SlotActionScreenEvent

    data object EndTimeClicked : SlotActionScreenEvent

    data object MovementTypeClicked : SlotActionScreenEvent
}
