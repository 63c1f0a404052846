package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.ui.draw.AlphaKt
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.SingletonImmutableSet
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/**
 * Bottom sheet navigator for the subscription flow, always passing SlotSubscriptionScreen to the
 * base; mainRouteNavigator is exposed unchanged.
 */
class SubscriptionNavigator(
    val mainRouteNavigator: CourierNavigator,
    entries: SingletonImmutableSet<NavKey>,
    route: AlphaKt,
) : CourierBottomSheetNavigator(entries, route, ScheduleScreenNavKeys.SlotSubscriptionScreen)
