package com.sysavik.delivery.courier.home.ui.navigation

import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

/**
 * The home screen (bottom bar and tabs) on the main route.
 */
object ScreenModule {

    fun provideEntryProviderInstaller(): EntryProviderInstaller = {
        entry<NavScreenKeys.MainScreenKeys.HomeScreen>(content = homeScreenContent())
    }
}
