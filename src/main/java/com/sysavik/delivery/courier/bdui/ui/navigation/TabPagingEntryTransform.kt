/*
 * Content key for paging screens in tabs: the navigation key's toString.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

internal data object TabPagingEntryTransform : (Any) -> Any {
    override fun invoke(key: Any): Any = key.toString()
}
