/*
 * Registers two navigation destinations into a Navigation 3 entry provider scope: the planning
 * screen and the relevant-slots bottom sheet. The planning entry is built from the view-model key
 * store and argument store given at construction. Being a function of the scope, an instance can
 * be passed wherever a scope-configuring lambda is expected.
 */
package com.sysavik.delivery.courier.orders.main.ui.utils

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningScreenEntry
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.RelevantSlotsBottomSheetEntry

internal class BottomSheetEntryProviderInstaller(private val viewModelKeyStore: ViewModelKeyStore, private val navigationArgumentsStore: NavigationArgumentsStore) : Function1<EntryProviderScope<NavKey>, Unit> {
    override fun invoke(provideBottomSheetEntryProvider: EntryProviderScope<NavKey>) {
        provideBottomSheetEntryProvider.entry<ScheduleScreenNavKeys.PlanningScreen> {
            PlanningScreenEntry(
                viewModelKeyStore = viewModelKeyStore,
                navigationArgumentsStore = navigationArgumentsStore,
            )
        }
        // The metadata marks this destination with the default bottom sheet type under the
        // "bottomsheet" key, which must match the key that readers of this metadata look up.
        provideBottomSheetEntryProvider.entry<PlanningScreenNavKeys.RelevantSlotsBottomSheet>(
            metadata = mapOf(
                "bottomsheet" to BottomSheetType.DEFAULT,
            ),
        ) {
            // Receives the nav key instance itself, whereas the planning entry takes its inputs
            // from the stores.
            RelevantSlotsBottomSheetEntry(it)
        }
    }
}
