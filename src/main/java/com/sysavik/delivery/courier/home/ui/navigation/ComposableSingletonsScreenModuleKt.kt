/*
 * Holds one shared composable lambda that ignores the home-screen key it is handed and always
 * draws HomeScreen, and exposes it through homeScreenContent for the route entry.
 */
package com.sysavik.delivery.courier.home.ui.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.home.ui.HomeScreen

internal object ComposableSingletonsScreenModuleKt {
    @JvmField
    val lambda_166360708: @Composable (NavScreenKeys.MainScreenKeys.HomeScreen) -> Unit = {
        HomeScreen()
    }
}

/**
 * The content of the home screen's main-route entry.
 */
internal fun homeScreenContent() = ComposableSingletonsScreenModuleKt.lambda_166360708
