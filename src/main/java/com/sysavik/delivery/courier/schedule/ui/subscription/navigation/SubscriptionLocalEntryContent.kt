package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionScreen
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel

/**
 * Composable content shared by several entries: [classId] 0 shows the subscription screen,
 * any other value renders the captured composable inside a bottom sheet column.
 */
class SubscriptionLocalEntryContent(
        val classId: Int,
        val captured: Any,
) : Function3<Any, Composer, Int, Any?> {

    override fun invoke(
            argument: Any,
            composer: Composer,
            changed: Int,
    ): Any? {
        // Any classId other than 0 takes the sheet branch, so a wrong captured type fails at the
        // cast, not here.
        when (classId) {
            0 -> {
                val keyStore = captured as ViewModelKeyStore
                argument as ScheduleScreenNavKeys.SlotSubscriptionScreen
                // With changed = 16, (16 and 0x11) == 16, so the composer may skip and only
                // skipToGroupEnd runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Same key lookup as SubscriptionEntryContent, so under one owner both resolve
                    // the same SubscriptionViewModel.
                    val key = keyStore.getKey(ScheduleScreenNavKeys.SlotSubscriptionScreen::class)
                    val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    // Without an owner there is no store to hold the view model, so this throws
                    // IllegalStateException.
                    if (owner == null) {
                        error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    }
                    val factory = createHiltViewModelFactory(owner, composer)
                    // Owners that lack default extras fall back to CreationExtras.Empty.
                    val extras = if (owner is HasDefaultViewModelProviderFactory) {
                        owner.defaultViewModelCreationExtras
                    } else {
                        CreationExtras.Empty
                    }
                    SubscriptionScreen(
                            viewModel(
                                    SubscriptionViewModel::class,
                                    owner,
                                    key,
                                    factory,
                                    extras,
                                    composer,
                            ),
                            composer,
                            0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val content = captured as ComposableLambda
                // Sheet content is invoked inside a ColumnScope; any other argument throws
                // ClassCastException.
                argument as ColumnScope
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    content.invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
