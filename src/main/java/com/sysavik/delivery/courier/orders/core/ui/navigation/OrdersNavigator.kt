/*
 * Builds the orders tab navigator on top of CourierBottomSheetNavigator, passing merged screen
 * entry builders, the scene strategy and OrdersScreen, and keeps the app navigator, the tab
 * navigator and the bottom bar keys for callers.
 */
package com.sysavik.delivery.courier.orders.core.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator

/**
 * The merged set lists additional builders first and keeps a builder present in both sets once.
 */
internal class OrdersNavigator(
    val navigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    bottomNavKeys: ImmutableSet<BottomNavKey>,
    screens: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
    additionalScreens: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
    alphaKt: BottomSheetSceneStrategy<NavKey>,
) : CourierBottomSheetNavigator(additionalScreens + screens, alphaKt, OrdersScreen) {

    /**
     * Exposed as read-only Set.
     */
    val bottomNavKeys: Set<BottomNavKey> = bottomNavKeys
}
