/*
 * Two fixed composable contents for the SettingsScreen navigation key, both ignoring the key
 * value: ScreenModuleExternalSyntheticLambda0 registers the one that draws SettingsScreen, and
 * ScreenModuleExternalSyntheticLambda1 registers the one that hosts a navigator display.
 */
package com.sysavik.delivery.courier.settings.ui.main.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.settings.ui.main.SettingsScreen
import com.sysavik.delivery.courier.settings.ui.main.SettingsViewModel

internal object ComposableSingletonsScreenModule {
    @JvmField
    val `lambda$1904008059`: @Composable (NavScreenKeys.ProfilePageKeys.SettingsScreen) -> Unit =
        @Composable { _ ->
            SettingsScreen()
        }

    @JvmField
    val `lambda$1755173577`: @Composable (NavScreenKeys.ProfilePageKeys.SettingsScreen) -> Unit =
        @Composable { _ ->
            val viewModel = hiltViewModel<SettingsViewModel>()
            // hiltViewModel yields the same SettingsViewModel for the current owner across
            // recompositions, so the displayed navigator keeps its state.
            CourierBottomSheetNavDisplay(viewModel.navigator)
        }
}
