/*
 * Registers an entry installer that maps the orders screen key to OrdersBottomSheetHost, handing
 * the key over as the route.
 */
package com.sysavik.delivery.courier.orders.main.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

fun provideEntryProviderInstaller(): EntryProviderScope<NavKey>.() -> Unit = {
    entry<NavScreenKeys.OrdersPageKeys.OrdersScreen> { route ->
        OrdersBottomSheetHost(route)
    }
}
