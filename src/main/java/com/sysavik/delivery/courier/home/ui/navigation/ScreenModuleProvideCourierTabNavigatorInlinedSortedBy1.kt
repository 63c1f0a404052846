/*
 * Orders BottomNavKey values by their item's index, ascending; both arguments are cast to
 * BottomNavKey, so any other type throws ClassCastException.
 */
package com.sysavik.delivery.courier.home.ui.navigation

import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey

class ScreenModuleProvideCourierTabNavigatorInlinedSortedBy1<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val invoke1 = (a as BottomNavKey).item.index
        val invoke2 = (b as BottomNavKey).item.index
        return compareValues(invoke1, invoke2)
    }
}
