/*
 * Supplies the profile page's hooks into navigation: a bottom bar tab descriptor and an installer
 * that maps the profile screen key to its composable. Both use
 * NavScreenKeys.ProfilePageKeys.ProfileScreen, so the tab's navKey and the registered entry must
 * change together.
 */
package com.sysavik.delivery.courier.profile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.profile.ui.ProfileScreen

object ScreenModule {

    // Bottom bar tab for the profile page
    fun provide(): BottomNavKey = object : BottomNavKey {
        override val title: String
            // The getter is composable because stringResource reads resources from the
            // composition, so title can only be read inside a composable.
            @Composable
            get() = stringResource(R.string.profile)

        override val iconRes: Int
            get() = R.drawable.ic_profile_outline

        override val navKey: NavKey
            get() = NavScreenKeys.ProfilePageKeys.ProfileScreen

        override val item: BottomBarItem
            get() = BottomBarItem.PROFILE
    }

    /**
     * Returns a lambda instead of registering directly; the caller applies it within its own entry
     * provider scope.
     */
    fun provideEntryProviderInstaller(): EntryProviderScope<NavKey>.() -> Unit = {
        entry<NavScreenKeys.ProfilePageKeys.ProfileScreen> {
            ProfileScreen()
        }
    }
}
