/*
 * A third toString content-key lambda, identical in behaviour to the other two.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.navigation

internal val EntryKeyToString3 = { key: Any -> key.toString() }
