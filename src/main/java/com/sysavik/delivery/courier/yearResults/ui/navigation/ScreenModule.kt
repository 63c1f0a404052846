package com.sysavik.delivery.courier.yearResults.ui.navigation

import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.yearResults.ui.YearResultsScreen

/**
 * The year-results web screen on the main route, opened from the profile.
 */
object ScreenModule {

    fun provideEntryProviderInstaller(): EntryProviderInstaller = {
        entry<NavScreenKeys.ProfilePageKeys.YearResultsScreen> {
            YearResultsScreen()
        }
    }
}
