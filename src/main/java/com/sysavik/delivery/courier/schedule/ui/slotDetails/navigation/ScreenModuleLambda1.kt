/*
 * Registers the slot-details bottom sheet with the navigation entry provider and renders its
 * content. The scope-taking invoke adds the sheet key with bottom-sheet metadata, and the entry
 * body calls back into the composable invoke overload. That overload builds a SlotDetailsViewModel
 * through its Hilt factory from the sheet's slot id. It then shows SlotDetailsScreen with that
 * model and an argument flow from the shared store.
 */
package com.sysavik.delivery.courier.schedule.ui.slotDetails.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.slotDetails.SlotDetailsScreen
import com.sysavik.delivery.courier.schedule.ui.slotDetails.SlotDetailsViewModel

/**
 * The store is held by the instance, so registration and every rendered sheet read from the same
 * argument store.
 */
internal class ScreenModuleLambda1(
    private val store: NavigationArgumentsStore,
) : (EntryProviderScope<NavKey>) -> Unit {

    /** Registers the sheet under its key as a default bottom sheet, with this class as content. */
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        scope.entry<ScheduleScreenNavKeys.SlotDetailsBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
        ) { sheet -> this(sheet) }
    }

    /**
     * Because the key is remembered per sheet value, recomposing the same sheet keeps its view
     * model, while a sheet with different values gets a new UUID and a new model.
     */
    @Composable
    operator fun invoke(
        sheet: ScheduleScreenNavKeys.SlotDetailsBottomSheet,
    ) {
        // A key remembered for the entry, the view model is created from the sheet key
        val viewModel = hiltViewModel<SlotDetailsViewModel, SlotDetailsViewModel.Factory>(
            key = remember(sheet) { getUuid() },
            creationCallback = { it.create(sheet.slotId) },
        )

        // Arguments are looked up by the sheet's class, not by the instance, so every
        // SlotDetailsBottomSheet entry reads the same stored flow.
        SlotDetailsScreen(
            model = viewModel,
            args = store.getArgsFlow(ScheduleScreenNavKeys.SlotDetailsBottomSheet::class),
        )
    }
}
