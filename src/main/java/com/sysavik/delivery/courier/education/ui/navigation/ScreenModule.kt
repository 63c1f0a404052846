/*
 * Registers a single screen entry under the profile education key.
 */
package com.sysavik.delivery.courier.education.ui.navigation

import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.education.ui.EducationScreen

/**
 * The education web screen on the main route, opened from the profile.
 */
object ScreenModule {

    /**
     * Registers EducationScreen for the EducationScreen key class with empty metadata, so the
     * entry has no "bottomsheet" type and is not shown as a sheet; the content takes no arguments
     * from the key.
     */
    fun provideEntryProviderInstaller(): EntryProviderInstaller = {
        addEntryProvider(
            NavScreenKeys.ProfilePageKeys.EducationScreen::class,
            ScreenModuleProvideEntryProviderInstallerLambda,
            emptyMap(),
        ) {
            EducationScreen()
        }
    }
}
