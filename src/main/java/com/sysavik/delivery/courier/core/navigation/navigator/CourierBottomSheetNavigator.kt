package com.sysavik.delivery.courier.core.navigation.navigator

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey

/**
 * A navigator that presents content as a modal bottom sheet overlay.
 *
 * @property entries Entry provider installers for the bottom sheet destinations
 * @property bottomSheetSceneStrategy Strategy for custom bottom sheet handling logic
 * @param key Initial key (defaults to [EmptyBottomSheetKey])
 */
open class CourierBottomSheetNavigator(
    val entries: Set<EntryProviderScope<NavKey>.() -> Unit>,
    val bottomSheetSceneStrategy: BottomSheetSceneStrategy<NavKey>,
    key: NavKey = EmptyBottomSheetKey,
) : CourierNavigator(key) {

    // Lock for thread-safe navigation operations
    open val lock = Any()


    /**
     * Displays the bottom sheet with the specified key.
     *
     * Adds the key to the back stack only if it's different from the current key.
     *
     * @param key the route destination to display
     */
    fun show(key: NavKey) {
        // Only the top entry is compared, so repeated show calls with the current top key leave
        // the stack unchanged, while the same key may still sit deeper in the stack.
        synchronized(lock) {
            if (backStack.lastOrNull() != key) {
                backStack.add(key)
            }
        }
    }
}
