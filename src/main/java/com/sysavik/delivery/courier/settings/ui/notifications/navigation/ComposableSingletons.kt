/*
 * Holds one shared composable lambda that shows NotificationsSettingsScreen for a
 * NotificationsSettingsScreen navigation key.
 */
package com.sysavik.delivery.courier.settings.ui.notifications.navigation

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsScreen

object ComposableSingletons {
    object ScreenModuleKt {
        /**
         * Created once with the object, so every caller gets the same lambda instance; the key
         * argument is ignored, so the screen takes no data from it.
         */
        val `lambda$-261173380`: @Composable (SettingsScreenNavKeys.NotificationsSettingsScreen) -> Unit =
            { _: SettingsScreenNavKeys.NotificationsSettingsScreen ->
                NotificationsSettingsScreen()
            }
    }
}
