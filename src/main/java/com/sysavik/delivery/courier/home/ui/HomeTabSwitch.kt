/*
 * A no-argument callable that switches the view model's tab navigator to the given bottom-bar
 * key's back stack.
 */
package com.sysavik.delivery.courier.home.ui

import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey

class HomeTabSwitch(
  private val model: HomeViewModel,
  val key: BottomNavKey,
) : () -> Unit {

  override fun invoke() {
    model.courierTabNavigator.switchTopLevelBackStack(key)
  }
}
