/*
 * Maps any navigation key to its toString() value.
 */
package com.sysavik.delivery.courier.update.ui.navigation

val BottomSheetEntryDefaultKeyToString: (Any) -> Any =
    { key -> key.toString() }
