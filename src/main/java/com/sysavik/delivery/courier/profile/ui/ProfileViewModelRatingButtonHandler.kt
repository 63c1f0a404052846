/*
 * Appends the rating screen, with both constructor arguments null, straight onto the tab back
 * stack.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.RatingScreen

suspend fun ProfileViewModel.ratingButtonHandler() {
    tabNavigator.backStack.add(RatingScreen(null, null))
}
