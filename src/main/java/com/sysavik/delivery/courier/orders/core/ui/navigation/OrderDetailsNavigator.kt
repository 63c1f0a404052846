package com.sysavik.delivery.courier.orders.core.ui.navigation

import androidx.compose.ui.draw.AlphaKt
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator

/**
 * The superclass gets additionalScreens first, then any screens not already in it, with duplicates
 * dropped.
 */
internal class OrderDetailsNavigator(
    private val navigator: CourierNavigator,
    private val bottomSheetNavigator: CourierBottomSheetNavigator,
    private val navigationArgumentsStore: NavigationArgumentsStore,
    screens: ImmutableSet<*>,
    additionalScreens: ImmutableSet<*>,
    alphaKt: AlphaKt,
) : CourierBottomSheetNavigator(additionalScreens + screens, alphaKt) {

    /**
     * Nothing in this class reads lock.
     */
    private val lock = Any()
}
