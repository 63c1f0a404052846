/*
 * Turns any key into a string by calling its own toString.
 */
package com.sysavik.delivery.courier.location.ui.navigation

internal val ProvideEntryKeyToString: (Any) -> String = { key ->
    key.toString()
}
