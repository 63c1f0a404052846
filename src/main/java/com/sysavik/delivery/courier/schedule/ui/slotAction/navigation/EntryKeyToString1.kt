/*
 * Content-key lambda that turns any nav key into its toString text.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.navigation

internal val EntryKeyToString1 = { key: Any -> key.toString() }
