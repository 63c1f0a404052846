/*
 * Registers the same schedule screen key class as BottomSheetEntryProviderInstaller, but with
 * EntryKeyMapper. Its entry shows a CourierBottomSheetNavDisplay instead of the screen itself, so
 * the entry's content is whatever that display's navigator holds.
 */
package com.sysavik.delivery.courier.schedule.ui.main.navigation

import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModel

internal class ScheduleEntryProviderInstaller : (EntryProviderScope<NavKey>) -> Unit {

    override fun invoke(scope: EntryProviderScope<NavKey>) {
        scope.addEntryProvider(
            NavScreenKeys.SchedulePageKeys.ScheduleScreen::class,
            EntryKeyMapper,
            emptyMap()
        ) { key ->
            CourierBottomSheetNavDisplay(
                navigator = hiltViewModel<ScheduleViewModel>().bottomSheetNavigator
            )
        }
    }
}
