package com.sysavik.delivery.courier.settings.ui.main.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class ScreenModuleExternalSyntheticLambda0 : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // The scope of the navigator display this entry is registered on.
        // Adds the SettingsScreen entry with the string content key, no metadata, and the plain
        // screen content.
        scope.addEntryProvider(
            NavScreenKeys.ProfilePageKeys.SettingsScreen::class,
            ScreenModuleProvideSettingEntryProviderInstallerInlinedEntryDefault1,
            emptyMap(),
            ComposableSingletonsScreenModule.`lambda$1904008059`,
        )
    }
}
