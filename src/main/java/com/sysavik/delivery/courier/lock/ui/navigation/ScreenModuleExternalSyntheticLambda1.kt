package com.sysavik.delivery.courier.lock.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.lock.ui.LockScreen

/**
 * Content of the lock screen entry: the locked tab's lock screen, whose events go to the main
 * route navigator.
 */
public class ScreenModuleExternalSyntheticLambda1(private val navigator: CourierNavigator) {
    public val content: @Composable (NavScreenKeys.MainScreenKeys.LockScreen) -> Unit = { screen ->
        // Reuse the remembered callback unless the navigator changed
        val onNavEvent = remember(navigator) { ScreenModuleExternalSyntheticLambda2(navigator) }
        LockScreen(screen.lockedScreen, onNavEvent)
    }
}
