/*
 * Renders the main screen for its navigation key, passing in the argument flow that the store
 * keeps for that key's class.
 */
package com.sysavik.delivery.courier.main.ui.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.main.ui.MainScreen

/**
 * Главный(основной) скрин приложения
 */
internal class MainScreenEntry(
    private val store: NavigationArgumentsStore,
) {

    /**
     * Контент скрина
     */
    @Composable
    fun Content(screen: NavScreenKeys.AppScreenKeys.MainScreen) {
        // The screen parameter is not read. The flow is looked up by class, not by this key
        // instance.
        MainScreen(
            store.getArgsFlow(NavScreenKeys.AppScreenKeys.MainScreen::class),
        )
    }

}
