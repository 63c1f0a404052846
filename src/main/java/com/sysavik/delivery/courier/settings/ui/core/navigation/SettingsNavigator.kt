/*
 * A bottom-sheet navigator for settings that forwards its route builders and sheet strategy to
 * CourierBottomSheetNavigator, together with the fixed SettingsScreen key.
 */
package com.sysavik.delivery.courier.settings.ui.core.navigation

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator

/**
 * Only tabNavigator is kept as a public property; the other two parameters go straight to the
 * superclass constructor.
 */
class SettingsNavigator(
    val tabNavigator: CourierTabNavigator,
    startRouteChain: Set<EntryProviderScope<NavKey>.() -> Unit>,
    animationConfig: BottomSheetSceneStrategy<NavKey>,
) : CourierBottomSheetNavigator(
    startRouteChain,
    animationConfig,
    NavScreenKeys.ProfilePageKeys.SettingsScreen
)
