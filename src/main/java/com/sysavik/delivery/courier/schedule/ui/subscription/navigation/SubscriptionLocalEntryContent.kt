package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionScreen
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel

/**
 * Composable content shared by several entries: [classId] 0 shows the subscription screen,
 * any other value renders the captured composable.
 */
class SubscriptionLocalEntryContent(
        val classId: Int,
        val captured: Any,
) {
    @Composable
    operator fun invoke(argument: Any) {
        // Any classId other than 0 takes the captured-content branch, so a wrong captured type
        // fails at the cast, not here.
        when (classId) {
            0 -> {
                val keyStore = captured as ViewModelKeyStore
                argument as ScheduleScreenNavKeys.SlotSubscriptionScreen
                // Same key lookup as SubscriptionEntryContent, so under one owner both resolve
                // the same SubscriptionViewModel.
                val key = keyStore.getKey(ScheduleScreenNavKeys.SlotSubscriptionScreen::class)
                // Without an owner there is no store to hold the view model, so this throws
                // IllegalStateException.
                val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                SubscriptionScreen(hiltViewModel<SubscriptionViewModel>(owner, key))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (captured as @Composable () -> Unit)()
            }
        }
    }
}
