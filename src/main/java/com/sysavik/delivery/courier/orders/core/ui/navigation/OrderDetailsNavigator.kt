/*
 * Builds the order-details bottom-sheet navigator: merges additional and regular screen entry
 * builders and passes them, with the scene strategy, to CourierBottomSheetNavigator, while
 * exposing the app navigator, a bottom-sheet navigator and the arguments store.
 */
package com.sysavik.delivery.courier.orders.core.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator

internal class OrderDetailsNavigator(
    val navigator: CourierNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    val navigationArgumentsStore: NavigationArgumentsStore,
    screens: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
    additionalScreens: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
    alphaKt: BottomSheetSceneStrategy<NavKey>,
) : CourierBottomSheetNavigator(additionalScreens + screens, alphaKt) {

    /**
     * A new object per instance, so no two navigator instances share this lock.
     */
    override val lock = Any()
}
