package com.sysavik.delivery.courier.location.ui.navigation

import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore

/**
 * The location-sending error screen, shown inside the orders screen while the courier's location
 * has not reached the server for too long.
 */
object ScreenModule {
    fun provideEntryProviderInstaller(store: NavigationArgumentsStore): EntryProviderInstaller = {
        entry<NavScreenKeys.SingleScreenKeys.LocationSendingErrorScreen>(
            clazzContentKey = ProvideEntryKeyToString,
        ) { screen ->
            LocationSendingErrorScreenEntry(store)(screen)
        }
    }
}
