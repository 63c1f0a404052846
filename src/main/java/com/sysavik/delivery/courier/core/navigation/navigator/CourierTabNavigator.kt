package com.sysavik.delivery.courier.core.navigation.navigator

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.DiagnosticScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.LockScreen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Navigator for managing tab-based navigation (e.g., bottom navigation bar).
 *
 * Handles top-level destination switching while preserving access control for diagnostic
 * and user type locks. Extends [CourierNavigator] with tab-specific navigation logic.
 *
 * @property isBlockByDiagnostic Predicate to check if a tab requires diagnostic unlock
 * @property isBlockByUserType Predicate to check if a tab is locked for current user type
 * @property startDestination The initial tab to display
 *
 * @constructor Creates tab navigator with the specified start destination
 */
class CourierTabNavigator(
    val isBlockByDiagnostic: (BottomBarItem) -> Boolean,
    val isBlockByUserType: (BottomBarItem) -> Boolean,
    val startDestination: BottomNavKey
) : CourierNavigator(startDestination.navKey) {

    // StateFlow tracking the currently active top-level tab index
    val topLevelKeyIndexState = MutableStateFlow(startDestination.item.index)
    internal val lock = Any()

    /**
     * Runs after the base constructor has seeded the stack, so both predicates are already invoked
     * during construction and the initial stack follows the same lock and diagnostic rules as
     * later switches.
     */
    init {
        switchTopLevelBackStack(startDestination)
    }


    /**
     * Resets the navigator to the initial start destination.
     */
    override fun reset() {
        switchTopLevelBackStack(startDestination)
    }

    /**
     * Switches to a different top-level tab destination.
     *
     * Clears the existing back stack and establishes the target destination as the new root.
     * Checks access control to determine which screen to show:
     * - [LockScreen] if user type doesn't have access
     * - The target tab screen otherwise
     * - [DiagnosticScreen] if diagnostic is blocked (added after the root screen)
     *
     * @param key The target bottom navigation destination and its navKey
     */
    fun switchTopLevelBackStack(key: BottomNavKey) {
        synchronized(lock) {
            topLevelKeyIndexState.apply {
                // The index is set to the requested tab even when that tab ends up showing
                // LockScreen.
                value = key.item.index
            }
            backStack.apply {
                // The previous tab's whole history is dropped; nothing is kept per tab.
                clear()

                // The user-type check only decides the root, and the diagnostic check runs
                // independently, so a tab can end with LockScreen followed by DiagnosticScreen.
                when (isBlockByUserType(key.item)) {
                    true -> add(LockScreen(key.item))
                    false -> add(key.navKey)
                }

                if (isBlockByDiagnostic(key.item)) {
                    add(DiagnosticScreen)
                }
            }
        }
    }
}
