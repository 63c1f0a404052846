/*
 * Content key for generic screens in tabs: the navigation key's toString.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

internal data object TabGenericEntryTransform : (Any) -> Any {
    override fun invoke(key: Any): Any = key.toString()
}
