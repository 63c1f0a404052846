/*
 * Orders bottom-bar keys by ascending item index, so a key with index 0 sorts before one with
 * index 2.
 */
package com.sysavik.delivery.courier.home.ui

import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey

class HomeViewModelSortedByComparator: Comparator<BottomNavKey> {
  override fun compare(
    o1: BottomNavKey,
    o2: BottomNavKey,
  ): Int {
    return compareValues(o1.item.index, o2.item.index)
  }
}
