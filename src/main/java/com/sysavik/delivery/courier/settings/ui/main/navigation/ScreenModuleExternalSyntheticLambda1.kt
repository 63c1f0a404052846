package com.sysavik.delivery.courier.settings.ui.main.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class ScreenModuleExternalSyntheticLambda1 : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // The scope of the navigator display this entry is registered on.
        // Same key class as ScreenModuleExternalSyntheticLambda0, but the content hosts the
        // navigator display instead of SettingsScreen.
        scope.addEntryProvider(
            NavScreenKeys.ProfilePageKeys.SettingsScreen::class,
            ScreenModuleProvideEntryProviderInstallerInlinedEntryDefault1,
            emptyMap(),
            ComposableSingletonsScreenModule.`lambda$1755173577`,
        )
    }
}
