/*
 * Registers the orders screen key with an installer that renders OrdersScreenContent. The
 * installer captures the arguments store and the installer set, so each slot of that screen can
 * resolve its nested single-screen entries.
 */
package com.sysavik.delivery.courier.orders.main.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore

fun provideOrdersEntryProviderInstaller(
    navigationArgumentsStore: NavigationArgumentsStore,
    routeNavigators: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
): EntryProviderScope<NavKey>.() -> Unit = {
    entry<NavScreenKeys.OrdersPageKeys.OrdersScreen> {
        OrdersScreenContent(
            navigationArgumentsStore = navigationArgumentsStore,
            routeNavigators = routeNavigators,
        )
    }
}
