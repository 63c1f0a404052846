package com.sysavik.delivery.courier.settings.ui.main.navigation

import androidx.navigation3.runtime.EntryProviderScope

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class ScreenModuleExternalSyntheticLambda0 : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        // Only the raw class is checked; any other argument throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val scope = p0 as EntryProviderScope<Any>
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
