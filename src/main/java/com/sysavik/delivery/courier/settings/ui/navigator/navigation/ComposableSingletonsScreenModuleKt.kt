package com.sysavik.delivery.courier.settings.ui.navigator.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorBottomSheet

// Entry content for the navigator settings screen: shows the default navigator bottom sheet.
val navigatorSettingsScreenContent: @Composable (SettingsScreenNavKeys.NavigatorSettingsScreen) -> Unit =
    { _ ->
        DefaultNavigatorBottomSheet()
    }
