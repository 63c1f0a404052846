/*
 * Maps any value to a string key using its toString result.
 */
package com.sysavik.delivery.courier.orders.routeFinish.ui.navigation

internal val BottomSheetEntryKeyMapper: (Any) -> String = { it.toString() }
