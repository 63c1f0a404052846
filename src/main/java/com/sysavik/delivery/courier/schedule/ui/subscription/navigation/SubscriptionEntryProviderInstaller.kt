package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/** Registers the subscription flow and the favorite areas screen in the main navigation graph. */
class SubscriptionEntryProviderInstaller(
        val keyStore: ViewModelKeyStore,
) : Function1<EntryProviderScope<Any>, Unit> {
    override fun invoke(
            scope: EntryProviderScope<Any>,
    ) {
        val screenContent = SubscriptionEntryContent(keyStore)
        val content = composableLambdaInstance(-1020103157, true, screenContent)
        val metadata = emptyMap<String, Any>()
        // Same SlotSubscriptionScreen class as the local installer, but here its content is the
        // bottom sheet host, not the screen itself.
        scope.addEntryProvider(
                ScheduleScreenNavKeys.SlotSubscriptionScreen::class,
                EntryKeyString1,
                metadata,
                content,
        )
        // Empty metadata keeps the favorite areas entry a regular screen rather than a bottom
        // sheet.
        val favoriteAreasMetadata = emptyMap<String, Any>()
        scope.addEntryProvider(
                SubscriptionScreenNavKeys.FavoriteAreasScreen::class,
                EntryKeyString2,
                favoriteAreasMetadata,
                favoriteAreasScreenContent,
        )
    }
}
