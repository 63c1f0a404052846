/*
 * Declares the subscription flow's navigator as a CourierBottomSheetNavigator. It is built from
 * the given entry installers and scene strategy, with SlotSubscriptionScreen passed to the base as
 * a fixed key.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/**
 * Only mainRouteNavigator stays as a property; entries and route go straight to the base
 * constructor.
 */
class SubscriptionNavigator(
    val mainRouteNavigator: CourierNavigator,
    entries: Set<EntryProviderScope<NavKey>.() -> Unit>,
    route: BottomSheetSceneStrategy<NavKey>,
) : CourierBottomSheetNavigator(entries, route, ScheduleScreenNavKeys.SlotSubscriptionScreen)
