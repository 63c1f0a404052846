/*
 * Builds the orders screen, filling its slots for the top bar, shift, location-error and new-order
 * areas with single-screen navigation displays, each tied to a fixed screen key. Every slot
 * receives the same set of entry installers, so whichever installer in that set registers a slot's
 * key decides what appears there. Screen arguments are read from the shared arguments store as a
 * flow.
 */
package com.sysavik.delivery.courier.orders.main.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.CourierSingleScreenNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.orders.main.ui.OrdersScreen
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar

/**
 * The routeNavigators set is only forwarded to the nested displays; this function registers no
 * entries of its own.
 */
@Composable
fun OrdersScreenContent(
    navigationArgumentsStore: NavigationArgumentsStore,
    routeNavigators: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>
) {

    // Arguments are requested by the OrdersScreen key class and typed as OrdersScreenArgs. The top
    // bar collects the screen state flow it is handed, so it can show the current requestError,
    // and its action area renders the entry installed for TopBarShiftExt.
    OrdersScreen(
        navigationArgsFlow = navigationArgumentsStore.getArgsFlow<NavigationArgs.OrdersScreenArgs>(NavScreenKeys.OrdersPageKeys.OrdersScreen::class),
        modifier = Modifier.fillMaxSize(),
        topBar = { screenStateFlow ->
            val screenState by screenStateFlow.collectAsState()
            DsTopBar(
                title = stringResource(R.string.orders),
                actions = {
                    CourierSingleScreenNavDisplay(
                        key = NavScreenKeys.SingleScreenKeys.TopBarShiftExt,
                        entries = routeNavigators
                    )
                },
                error = screenState.requestError,
            )
        },
        existingShiftContent = {
            CourierSingleScreenNavDisplay(
                key = NavScreenKeys.SingleScreenKeys.ShiftPauseStateScreen,
                entries = routeNavigators
            )
        },
        locationErrorContent = {
            CourierSingleScreenNavDisplay(
                key = NavScreenKeys.SingleScreenKeys.LocationSendingErrorScreen,
                entries = routeNavigators
            )
        },
        newOrderContent = { route: String ->
            Box(modifier = Modifier.fillMaxSize()) {
                // Unlike the other slots, the key carries the route string, so each route is a
                // distinct entry. The two decorators give that entry its own saved state and
                // view-model store, and the display is aligned to the bottom of the full-size box.
                CourierSingleScreenNavDisplay(
                    key = NavScreenKeys.SingleScreenKeys.NewRouteContent(route),
                    entries = routeNavigators,
                    modifier = Modifier.align(alignment = Alignment.BottomCenter),
                    entryDecorators = listOf(
                        rememberSaveableStateHolderNavEntryDecorator(),
                        rememberViewModelStoreNavEntryDecorator()
                    )
                )
            }
        },
    )
}
