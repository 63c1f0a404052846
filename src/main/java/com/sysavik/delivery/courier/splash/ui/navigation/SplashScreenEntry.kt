/*
 * Shows the splash screen for a splash navigation key, with a view model built from that key's
 * redirect URI.
 */
package com.sysavik.delivery.courier.splash.ui.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.splash.ui.SplashScreen
import com.sysavik.delivery.courier.splash.ui.SplashViewModel

@Composable
fun SplashScreenEntry(
    screen: NavScreenKeys.AppScreenKeys.SplashScreen,
) {
    // Keying by redirectUri gives each distinct URI its own view model instance, and the assisted
    // factory passes that same URI into the model.
    val viewModel: SplashViewModel = hiltViewModel<SplashViewModel, SplashViewModel.Factory>(
        key = screen.redirectUri,
    ) { factory ->
        factory.create(screen.redirectUri)
    }
    SplashScreen(model = viewModel)
}
