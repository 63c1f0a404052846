/*
 * Registers the support chat screen for navigation. It does this by adding an installer that maps
 * the SupportChatScreen key to the SupportChatScreen composable.
 */
package com.sysavik.delivery.courier.support.ui.navigation

import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.support.ui.SupportChatScreen
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.multibindings.IntoSet

@Module
@InstallIn(ActivityRetainedComponent::class)
object ScreenModule {

    /**
     * IntoSet adds this installer to a set, so it sits next to installers that other modules
     * provide.
     */
    @IntoSet
    @Provides
    fun provideEntryProviderInstaller(): EntryProviderInstaller = {
        entry<NavScreenKeys.MainScreenKeys.SupportChatScreen> {
            SupportChatScreen()
        }
    }

}
