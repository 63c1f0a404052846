/*
 * Connects the location sending error screen to navigation: whatever navigation event the screen
 * reports, the entry sends OrdersScreenArgs.Refresh to the arguments store, keyed by the
 * OrdersScreen class.
 */
package com.sysavik.delivery.courier.location.ui.navigation

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SingleScreenKeys.LocationSendingErrorScreen as LocationSendingErrorScreenKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.location.ui.LocationSendingErrorScreen

/**
 * Holds the NavigationArgumentsStore that carries arguments to other screens, keyed by the class
 * of their navigation key.
 */
internal class LocationSendingErrorScreenEntry(
    private val store: NavigationArgumentsStore
) {
    @Composable
    operator fun invoke(screen: LocationSendingErrorScreenKey) {
        // When the countdown ends the orders screen is asked to refresh through the arguments store.
        LocationSendingErrorScreen(
            onNavEvent = { store.sendArg(NavScreenKeys.OrdersPageKeys.OrdersScreen::class, NavigationArgs.OrdersScreenArgs.Refresh) }
        )
    }
}
