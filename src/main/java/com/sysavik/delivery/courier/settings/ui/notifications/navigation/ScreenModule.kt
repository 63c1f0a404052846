/*
 * Supplies a lambda that registers an entry for the NotificationsSettingsScreen key on an
 * entry-provider scope. The entry gets ScreenModuleEntryDefault, an empty map and its composable
 * content.
 */
package com.sysavik.delivery.courier.settings.ui.notifications.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys

/**
 * Registers the notification sound settings screen on the tab navigator.
 */
object ScreenModule {

    fun provideEntryProviderInstaller(): (EntryProviderScope<NavKey>) -> Unit = { scope ->
        scope.addEntryProvider(
            SettingsScreenNavKeys.NotificationsSettingsScreen::class,
            ScreenModuleEntryDefault,
            emptyMap(),
            ComposableSingletons.ScreenModuleKt.`lambda$-261173380`,
        )
    }
}
