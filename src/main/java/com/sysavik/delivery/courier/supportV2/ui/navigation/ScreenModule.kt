/*
 * Builds a Navigation 3 entry installer that registers the SupportChatV2Screen key and renders
 * SupportV2ChatScreen for it, with the screen's back action popping the given CourierNavigator.
 */
package com.sysavik.delivery.courier.supportV2.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.supportV2.ui.SupportV2ChatScreen

object ScreenModule {

    fun provideEntryProviderInstaller(
        navigator: CourierNavigator,
    ): (EntryProviderScope<NavKey>) -> Unit {
        // Nothing is registered until a caller applies this lambda to an entry scope; each entry's
        // content key is the screen key's toString() result.
        return { entryScope ->
            entryScope.addEntryProvider<SupportChatV2Screen>(
                SupportChatV2Screen::class,
                { it.toString() },
                emptyMap(),
            ) {
                SupportV2ChatScreen(
                    onBack = {
                        navigator.pop()
                    },
                )
            }
        }
    }
}
