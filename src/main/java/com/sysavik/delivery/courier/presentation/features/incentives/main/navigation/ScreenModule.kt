/*
 * Registers the incentives screen with the Navigation 3 entry provider, so the profile-page
 * incentives key renders IncentivesScreen.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.main.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesScreen

object ScreenModule {

    /**
     * Returns an extension lambda that has an effect only when invoked on an EntryProviderScope.
     */
    fun provideEntryProviderInstaller(): EntryProviderScope<Any>.() -> Unit = {
        entry<NavScreenKeys.ProfilePageKeys.IncentivesScreen> {
            IncentivesScreen()
        }
    }
}
