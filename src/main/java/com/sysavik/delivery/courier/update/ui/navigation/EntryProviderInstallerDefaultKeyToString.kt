/*
 * Converts any entry key to its toString() value.
 */
package com.sysavik.delivery.courier.update.ui.navigation

val EntryProviderInstallerDefaultKeyToString: (Any) -> Any =
    { key -> key.toString() }
