package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.Composer
import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel

/** Shows the bottom sheet navigation host driven by the subscription view model's local navigator. */
class SubscriptionEntryContent(val keyStore: ViewModelKeyStore) :
    Function3<Any, Composer, Int, Any?> {
    override fun invoke(argument: Any, composer: Composer, changed: Int): Any? {
        argument as ScheduleScreenNavKeys.SlotSubscriptionScreen
        // Changed flags of exactly 16 let the composer skip the whole body.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // The key matches SubscriptionLocalEntryContent's lookup, so host and local screen
            // share one SubscriptionViewModel under the same owner.
            val key = keyStore.getKey(ScheduleScreenNavKeys.SlotSubscriptionScreen::class)
            val owner = LocalViewModelStoreOwner.getCurrent(composer)
            // Throws IllegalStateException when no ViewModelStoreOwner is present in composition.
            if (owner == null) {
                error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            }
            val factory = createHiltViewModelFactory(owner, composer)
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            // The view model is fetched only for its localNavigator, which drives the sheet
            // entries this host displays.
            CourierBottomSheetNavDisplay(
                viewModel(
                    SubscriptionViewModel::class,
                    owner,
                    key,
                    factory,
                    extras,
                    composer,
                ).localNavigator,
                null,
                composer,
                8,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
