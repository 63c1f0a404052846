package com.sysavik.delivery.courier.location.ui.navigation

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SingleScreenKeys.LocationSendingErrorScreen as LocationSendingErrorScreenKey
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.location.ui.LocationSendingErrorScreen

internal class LocationSendingErrorScreenEntry(
    private val store: NavigationArgumentsStore
) {
    /**
     * The invoke operator lets the entry be called like a composable with its screen key.
     */
    @Composable
    operator fun invoke(screen: LocationSendingErrorScreenKey) {
        // Screen events go into the arguments store unchanged rather than being handled here.
        LocationSendingErrorScreen(
            onEvent = { event -> store.put(event) }
        )
    }
}
