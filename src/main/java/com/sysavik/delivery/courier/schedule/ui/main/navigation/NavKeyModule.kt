package com.sysavik.delivery.courier.schedule.ui.main.navigation

import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet

/**
 * Puts the schedule tab into the bottom bar's set of tabs.
 */
@Module
@InstallIn(SingletonComponent::class)
object NavKeyModule {

    @Provides
    @IntoSet
    fun provideBottomNavKey(): BottomNavKey = ScheduleBottomNavKey()
}
