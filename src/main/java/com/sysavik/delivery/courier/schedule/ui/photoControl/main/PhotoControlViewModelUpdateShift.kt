package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

private suspend fun PhotoControlViewModel.updateShift() {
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
