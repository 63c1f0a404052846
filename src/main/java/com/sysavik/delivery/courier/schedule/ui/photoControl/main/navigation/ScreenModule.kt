package com.sysavik.delivery.courier.schedule.ui.photoControl.main.navigation

import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreen
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlViewModel

internal object ScreenModule {
    /**
     * Registers the PhotoControlScreen entry. The view model is built through its Factory from the
     * key's shiftId and photoList, under a key kept for the life of the entry.
     */
    fun provideEntryProviderInstaller(): EntryProviderScope<Any>.() -> Unit = {
        entry<ScheduleScreenNavKeys.PhotoControlScreen> { screen ->
            PhotoControlScreen(
                hiltViewModel<PhotoControlViewModel, PhotoControlViewModel.Factory>(key = rememberSaveable { getUuid() }) { factory ->
                    factory.create(screen.shiftId, screen.photoList)
                }
            )
        }
    }
}
