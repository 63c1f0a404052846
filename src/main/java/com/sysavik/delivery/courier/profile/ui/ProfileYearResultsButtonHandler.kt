/*
 * Invoking the handler pushes the year results screen onto the profile view model's navigator; it
 * holds no other state.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.YearResultsScreen

internal class ProfileYearResultsButtonHandler(
    private val model: ProfileViewModel
) {
    operator fun invoke() {
        model.navigator.push(YearResultsScreen)
    }
}
