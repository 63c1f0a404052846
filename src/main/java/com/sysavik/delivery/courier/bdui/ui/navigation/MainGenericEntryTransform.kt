/*
 * Content key for generic screens: the navigation key's toString.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

internal data object MainGenericEntryTransform : (Any) -> Any {
    override fun invoke(key: Any): Any = key.toString()
}
