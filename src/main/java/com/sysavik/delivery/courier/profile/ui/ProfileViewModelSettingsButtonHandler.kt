/*
 * Opens the settings screen by pushing its key onto the tab navigator.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.SettingsScreen

suspend fun ProfileViewModel.settingsButtonHandler() {
    tabNavigator.push(SettingsScreen)
}
