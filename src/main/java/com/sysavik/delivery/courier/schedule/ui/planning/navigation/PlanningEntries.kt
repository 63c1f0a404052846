/*
 * Composable wrappers that pass navigation entries to their screen content.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/**
 * Content of the planning screen's entry inside the planning bottom-sheet navigator.
 */
@Composable
internal fun PlanningScreenEntry(
    viewModelKeyStore: ViewModelKeyStore,
    navigationArgumentsStore: NavigationArgumentsStore,
) {
    // Keyed on both stores, so the content lambda is rebuilt only when one of them changes, not on
    // every recomposition.
    val content = remember(viewModelKeyStore, navigationArgumentsStore) {
        PlanningScreenContent(viewModelKeyStore, navigationArgumentsStore)
    }
    content(ScheduleScreenNavKeys.PlanningScreen)
}

/**
 * Content of the relevant-slots sheet of an area.
 */
@Composable
internal fun RelevantSlotsBottomSheetEntry(sheet: PlanningScreenNavKeys.RelevantSlotsBottomSheet) {
    // Passes the sheet key to the shared lambda held in ComposableSingletonsScreenModuleKt.
    ComposableSingletonsScreenModuleKt.`lambda$112234628`(sheet)
}
