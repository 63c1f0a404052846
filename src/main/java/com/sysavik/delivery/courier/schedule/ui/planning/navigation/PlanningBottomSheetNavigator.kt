package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import androidx.compose.ui.draw.AlphaKt
import com.google.common.collect.SingletonImmutableSet
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/**
 * Bottom sheet navigator rooted at the PlanningScreen key; navigationArgumentsStore stays a
 * property here and is not passed to the base class.
 */
internal class PlanningBottomSheetNavigator(
    val navigationArgumentsStore: NavigationArgumentsStore,
    entryProviderInstallers: SingletonImmutableSet<*>,
    sceneStrategy: AlphaKt
) : CourierBottomSheetNavigator(entryProviderInstallers, sceneStrategy, ScheduleScreenNavKeys.PlanningScreen)
