package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal suspend fun PhotoControlViewModel.updateShift() {
    // No started shift: return to the home screen
    shiftRepository.getStartedShift() ?: kotlin
        .run {
            // Runs only when getStartedShift returns null; removes every back-stack entry the
            // home-screen predicate matches.
            navigator.navigator.backStack.removeAll(
                courierNavigatorPredicate(
                    NavScreenKeys.MainScreenKeys.HomeScreen
                )
            )
        }
}

/**
 * Matches every back-stack entry but the given screen, so removing the matches returns to it.
 */
private fun courierNavigatorPredicate(screen: NavKey): (NavKey) -> Boolean = { it != screen }
