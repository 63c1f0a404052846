/*
 * Adds bottom sheet destinations to a Navigation 3 entry provider, picking the set by the integer
 * given at construction. Value 0 adds the theme settings sheet, and any other value adds the two
 * shift pause sheets. Every entry gets the same "bottomsheet" metadata with
 * BottomSheetType.DEFAULT, so all of them are tagged alike.
 */
package com.sysavik.delivery.courier.settings.ui.theme.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.ShiftScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseBottomSheet
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseBottomSheet
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeBottomSheet

/**
 * Registers bottom sheet navigation entries; [classId] selects which set of entries is added.
 */
internal class ScreenModuleLambda(private val classId: Int) :
    Function1<EntryProviderScope<NavKey>, Unit> {
    /**
     * The when is the expression body, and each branch ends in an entry call, so invoke yields
     * Unit.
     */
    override operator fun invoke(scope: EntryProviderScope<NavKey>) =
        when (classId) {
            0 -> {
                scope.entry<SettingsScreenNavKeys.ThemeSettingsScreen>(
                    metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
                ) {
                    AppThemeBottomSheet()
                }
            }
            else -> {
                // Any classId other than 0, negatives included, lands here and adds both pause
                // sheets in one call.
                scope.entry<ShiftScreenNavKeys.TakeShiftPauseBottomSheet>(
                    metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
                ) {
                    TakeShiftPauseBottomSheet()
                }
                scope.entry<ShiftScreenNavKeys.PlannedPauseBottomSheet>(
                    metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
                ) {
                    PlannedPauseBottomSheet()
                }
            }
        }
}
