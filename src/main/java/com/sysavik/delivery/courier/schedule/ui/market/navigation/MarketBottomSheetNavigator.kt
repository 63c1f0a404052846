/*
 * The bottom sheet navigator for the market screen. It passes its entry builders and scene
 * strategy to CourierBottomSheetNavigator with ScheduleScreenNavKeys.MarketScreen as the fixed
 * key. It also exposes its argument store so view models such as DaySelectorViewModel can send
 * results to MarketScreen.
 */
package com.sysavik.delivery.courier.schedule.ui.market.navigation

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

class MarketBottomSheetNavigator(
    val navigationArgumentsStore: NavigationArgumentsStore,
    set: Set<EntryProviderScope<NavKey>.() -> Unit>,
    alphaKt: BottomSheetSceneStrategy<NavKey>,
) : CourierBottomSheetNavigator(
    set,
    alphaKt,
    ScheduleScreenNavKeys.MarketScreen
)
