package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.compose.ui.draw.AlphaKt
import com.google.common.collect.SingletonImmutableSet
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/**
 * Sheet navigator rooted at MarketScreen; it also exposes the argument store the day selector uses
 * to send its result.
 */
class MarketBottomSheetNavigator(
    val navigationArgumentsStore: NavigationArgumentsStore,
    set: SingletonImmutableSet<*>,
    alphaKt: AlphaKt,
) : CourierBottomSheetNavigator(
    set,
    alphaKt,
    ScheduleScreenNavKeys.MarketScreen
)
