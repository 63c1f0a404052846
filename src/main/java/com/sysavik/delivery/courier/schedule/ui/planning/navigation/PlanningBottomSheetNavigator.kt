/*
 * Configures the planning bottom-sheet navigator: the installers register entries, the scene
 * strategy presents them as sheets, and PlanningScreen is passed to the base as the root key.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/**
 * navigationArgumentsStore is kept as a public property, while the other parameters go straight to
 * the base constructor.
 */
class PlanningBottomSheetNavigator(
    val navigationArgumentsStore: NavigationArgumentsStore,
    entryProviderInstallers: Set<EntryProviderScope<NavKey>.() -> Unit>,
    sceneStrategy: BottomSheetSceneStrategy<NavKey>
) : CourierBottomSheetNavigator(entryProviderInstallers, sceneStrategy, ScheduleScreenNavKeys.PlanningScreen)
