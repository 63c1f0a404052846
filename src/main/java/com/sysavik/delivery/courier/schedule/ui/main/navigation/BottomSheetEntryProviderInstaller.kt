/*
 * When called with an entry provider scope, it registers the schedule screen key class, using
 * BottomSheetEntryKeyMapper for keys and an empty map. The entry shows ScheduleScreen, fed by the
 * argument flow that the store keeps for that key class.
 */
package com.sysavik.delivery.courier.schedule.ui.main.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleScreen

internal class BottomSheetEntryProviderInstaller(
    private val store: NavigationArgumentsStore
) : (EntryProviderScope<NavKey>) -> Unit {

    /**
     * Each call registers the entry again in the given scope.
     */
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        scope.addEntryProvider(
            NavScreenKeys.SchedulePageKeys.ScheduleScreen::class,
            BottomSheetEntryKeyMapper,
            emptyMap()
        ) { key ->
            ScheduleScreen(store.getArgsFlow(NavScreenKeys.SchedulePageKeys.ScheduleScreen::class))
        }
    }
}
