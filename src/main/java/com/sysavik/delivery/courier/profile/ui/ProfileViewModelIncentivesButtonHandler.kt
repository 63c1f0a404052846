/*
 * Opens the incentives screen by pushing its key onto the tab navigator.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.IncentivesScreen

suspend fun ProfileViewModel.incentivesButtonHandler() {
    tabNavigator.push(IncentivesScreen)
}
