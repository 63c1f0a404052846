/*
 * Content key for paging screens: the navigation key's toString.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

internal data object MainPagingEntryTransform : (Any) -> Any {
    override fun invoke(key: Any): Any = key.toString()
}
