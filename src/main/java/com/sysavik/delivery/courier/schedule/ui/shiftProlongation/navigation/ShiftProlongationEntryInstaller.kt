/*
 * Registers two bottom sheet destinations in a navigation entry provider scope when this object is
 * invoked as a function: the shift prolongation sheet and its notification sheet. Each one is
 * bound by its key class and keyed by the key's toString text. Each is tagged in its metadata with
 * the default bottom sheet type and is drawn by a composable taken from ScreenModuleComposables.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

class ShiftProlongationEntryInstaller : (EntryProviderScope<Any>) -> Unit {
    override fun invoke(scope: EntryProviderScope<Any>) {
        addShiftProlongationBS(scope)
        addShiftProlongationNotificationBS(scope)
    }

    private fun addShiftProlongationBS(scope: EntryProviderScope<Any>) {
        scope.addEntryProvider(
            ScheduleScreenNavKeys.ShiftProlongationBottomSheet::class,
            shiftProlongationContentKey,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT),
            ScreenModuleComposables.shiftProlongationBottomSheetContent
        )
    }

    private fun addShiftProlongationNotificationBS(scope: EntryProviderScope<Any>) {
        scope.addEntryProvider(
            NavScreenKeys.BottomSheetKeys.ShiftProlongationNotificationBottomSheet::class,
            shiftProlongationNotificationContentKey,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT),
            ScreenModuleComposables.notificationBottomSheetContent
        )
    }
}
