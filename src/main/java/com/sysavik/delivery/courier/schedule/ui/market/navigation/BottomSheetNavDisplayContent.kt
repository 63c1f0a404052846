/*
 * Composes the bottom-sheet host for the market screen. It resolves MarketViewModel with the same
 * store key as the market entry and hands that model's bottomSheetNavigator to
 * CourierBottomSheetNavDisplay.
 */
package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.market.MarketViewModel

class BottomSheetNavDisplayContent(
    private val store: ViewModelKeyStore
) {
    @Composable
    operator fun invoke(screen: ScheduleScreenNavKeys.MarketScreen) {
        val key = store.getKey(ScheduleScreenNavKeys.MarketScreen::class)
        // Fails with IllegalStateException when no ViewModelStoreOwner is present in the
        // composition.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // If the owner already holds a MarketViewModel under this key, that instance is reused
        // rather than a new one being created.
        val marketViewModel = hiltViewModel<MarketViewModel>(owner, key)
        CourierBottomSheetNavDisplay(
            marketViewModel.bottomSheetNavigator,
        )
    }
}
