package com.sysavik.delivery.courier.settings.ui.main.navigation

import androidx.navigation3.runtime.EntryProviderScope

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class ScreenModuleExternalSyntheticLambda1 : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        // Only the raw class is checked; any other argument throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val scope = p0 as EntryProviderScope<Any>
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
