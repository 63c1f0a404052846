/*
 * Renders the slot subscription entry of the main graph. It checks the argument's type and fetches
 * the view model key stored for that screen class. With that key it resolves SubscriptionViewModel
 * from the current ViewModelStoreOwner, then hands the view model's local navigator to
 * CourierBottomSheetNavDisplay.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel

/** Shows the bottom sheet navigation host driven by the subscription view model's local navigator. */
class SubscriptionEntryContent(val keyStore: ViewModelKeyStore) {
    @Composable
    operator fun invoke(argument: Any) {
        // The cast only checks the type and throws ClassCastException for any other argument; the
        // value itself is never read.
        argument as ScheduleScreenNavKeys.SlotSubscriptionScreen
        // The lookup is by class, so every SlotSubscriptionScreen argument gets the same key
        // regardless of its fields.
        val key = keyStore.getKey(ScheduleScreenNavKeys.SlotSubscriptionScreen::class)
        // Fails with IllegalStateException when the composition provides no owner.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        CourierBottomSheetNavDisplay(
            hiltViewModel<SubscriptionViewModel>(owner, key).localNavigator,
        )
    }
}
