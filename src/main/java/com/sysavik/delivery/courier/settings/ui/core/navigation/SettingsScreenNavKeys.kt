/*
 * Groups the serializable navigation keys for the settings screens: navigator, notifications and
 * theme.
 */
package com.sysavik.delivery.courier.settings.ui.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

object SettingsScreenNavKeys {

    @Serializable
    data object NavigatorSettingsScreen : NavKey

    @Serializable
    data object NotificationsSettingsScreen : NavKey

    @Serializable
    data object ThemeSettingsScreen : NavKey

}
