/*
 * Builds installer lambdas that each register one app screen key with a navigation entry scope.
 * Each registration uses ScreenModuleContentKey as its content key and no metadata. Nothing is
 * registered until a caller invokes an installer with an EntryProviderScope.
 */
package com.sysavik.delivery.courier.authorization.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.main.ui.navigation.MainScreenEntry
import com.sysavik.delivery.courier.splash.ui.navigation.SplashScreenEntry
import com.sysavik.delivery.courier.update.ui.navigation.updateRequiredScreenContent

/**
 * The app-route entries that MainActivity hosts: splash, the main screen, the required update and
 * the login.
 */
object ScreenModule {

    fun splashEntry(): (EntryProviderScope<NavKey>) -> Unit = { scope ->
        scope.addEntryProvider(NavScreenKeys.AppScreenKeys.SplashScreen::class, ScreenModuleContentKey, emptyMap()) {
            SplashScreenEntry(it)
        }
    }

    fun confirmationCodeEntry(store: NavigationArgumentsStore): (EntryProviderScope<NavKey>) -> Unit {
        // Created once per call, outside the returned lambda, so every run of this installer and
        // every draw of its content share one MainScreenEntry and its store.
        val entry = MainScreenEntry(store)
        return { scope ->
            scope.addEntryProvider(NavScreenKeys.AppScreenKeys.MainScreen::class, ScreenModuleContentKey, emptyMap()) {
                entry.Content(it)
            }
        }
    }

    /**
     * Registers UpdateRequiredScreen and passes updateRequiredScreenContent directly as the
     * content, with no wrapping lambda.
     */
    fun registrationEntry(): (EntryProviderScope<NavKey>) -> Unit = { scope ->
        scope.addEntryProvider(
            NavScreenKeys.AppScreenKeys.UpdateRequiredScreen::class,
            ScreenModuleContentKey,
            emptyMap(),
            updateRequiredScreenContent,
        )
    }

    /**
     * Delegates to a new ScreenModuleEntryLambda instance on each call.
     */
    fun loginEntry(): (EntryProviderScope<NavKey>) -> Unit = ScreenModuleEntryLambda()
}
