/*
 * When invoked, adds two entries to the given scope with empty metadata and toString-based content
 * keys. SlotSubscriptionScreen is drawn through a SubscriptionEntryContent built around the key
 * store. FavoriteAreasScreen is drawn by favoriteAreasScreenContent.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/** Registers the subscription flow and the favorite areas screen in the main navigation graph. */
class SubscriptionEntryProviderInstaller(
        val keyStore: ViewModelKeyStore,
) : Function1<EntryProviderScope<NavKey>, Unit> {
    override fun invoke(
            scope: EntryProviderScope<NavKey>,
    ) {
        // One content object is built per invoke and captured by the entry lambda below.
        val screenContent = SubscriptionEntryContent(keyStore)
        val metadata = emptyMap<String, Any>()
        scope.addEntryProvider(
                ScheduleScreenNavKeys.SlotSubscriptionScreen::class,
                EntryKeyString1,
                metadata,
        ) { screenContent(it) }
        // No "bottomsheet" tag here, unlike the selector sheets in
        // SubscriptionLocalEntryProviderInstaller.
        val favoriteAreasMetadata = emptyMap<String, Any>()
        scope.addEntryProvider(
                SubscriptionScreenNavKeys.FavoriteAreasScreen::class,
                EntryKeyString2,
                favoriteAreasMetadata,
                favoriteAreasScreenContent,
        )
    }
}
