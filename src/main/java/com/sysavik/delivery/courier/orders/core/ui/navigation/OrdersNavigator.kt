package com.sysavik.delivery.courier.orders.core.ui.navigation

import androidx.compose.ui.draw.AlphaKt
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator

/**
 * The screen sets are merged with additionalScreens first, and OrdersScreen is passed to the
 * superclass as a third argument.
 */
internal class OrdersNavigator(
    private val navigator: CourierNavigator,
    private val tabNavigator: CourierTabNavigator,
    bottomNavKeys: ImmutableSet<BottomNavKey>,
    screens: ImmutableSet<*>,
    additionalScreens: ImmutableSet<*>,
    alphaKt: AlphaKt,
) : CourierBottomSheetNavigator(additionalScreens + screens, alphaKt, OrdersScreen) {

    /**
     * This holds the same instance as the constructor argument, typed as a read-only Set; no copy
     * is made.
     */
    private val bottomNavKeys: Set<BottomNavKey> = bottomNavKeys
}
