/*
 * Same toString content key as EntryKeyToString1, used for the slot-duration sheet.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.navigation

internal val EntryKeyToString2 = { key: Any -> key.toString() }
