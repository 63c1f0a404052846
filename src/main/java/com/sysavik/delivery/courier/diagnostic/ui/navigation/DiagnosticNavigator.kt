package com.sysavik.delivery.courier.diagnostic.ui.navigation

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.DiagnosticScreen
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator

/**
 * Навигатор для раздела диагностики.
 *
 * @property mainNavigator отвечает за управление экранами уровня [MainScreenKeys].
 * @property tabNavigator управляет переключением вкладок.
 */
class DiagnosticNavigator(
    val mainNavigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    initialScreens: Set<EntryProviderScope<NavKey>.() -> Unit>,
    animationSpec: BottomSheetSceneStrategy<NavKey>,
) : CourierBottomSheetNavigator(initialScreens, animationSpec, DiagnosticScreen)
