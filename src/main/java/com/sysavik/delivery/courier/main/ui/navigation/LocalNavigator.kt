/*
 * Groups the app, main, tab and bottom-sheet navigators with two sets of entry-provider builders,
 * so callers receive them as one object. The builder sets arrive as Guava ImmutableSet and are
 * exposed as plain Kotlin Set.
 */
package com.sysavik.delivery.courier.main.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator

/**
 * Навигация по маршрутам. [mainRouteEntries]- entryBuilders главного скрина
 */
class LocalNavigator(
    val appNavigator: CourierNavigator,
    val mainNavigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    mainRouteEntries: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
    singleScreenEntries: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
) {
    /**
     * Holders see only the read-only Kotlin Set type, not Guava's. The same set instance is
     * stored, not copied.
     */
    val mainRouteEntries: Set<EntryProviderScope<NavKey>.() -> Unit> = mainRouteEntries
    val singleScreenEntries: Set<EntryProviderScope<NavKey>.() -> Unit> = singleScreenEntries
}
