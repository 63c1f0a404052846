/*
 * Derives each entry's content key from the nav key's toString text.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation

internal val shiftProlongationContentKey: (Any) -> String = { it.toString() }
