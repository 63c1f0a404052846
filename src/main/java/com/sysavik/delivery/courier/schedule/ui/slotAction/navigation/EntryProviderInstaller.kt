package com.sysavik.delivery.courier.schedule.ui.slotAction.navigation

import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.home.ui.navigation.ScreenModuleExternalSyntheticLambda1
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel

/**
 * Registers the slot-action screens on the main route: the pre-create screen (its view model is
 * built from the key's date by the home module's creation callback), the create-slot screen and
 * the take-market-slot screen.
 */
internal class EntryProviderInstaller : (EntryProviderScope<NavKey>) -> Unit {

    override fun invoke(scope: EntryProviderScope<NavKey>) {
        scope.entry<ScheduleScreenNavKeys.PreCreateScreen> { key ->
            PreCreateScreen(
                hiltViewModel<PreCreateViewModel, PreCreateViewModel.Factory>(
                    creationCallback = { factory ->
                        ScreenModuleExternalSyntheticLambda1(1, key).invoke(factory) as PreCreateViewModel
                    }
                )
            )
        }
        scope.entry<ScheduleScreenNavKeys.CreateSlotScreen>(content = createSlotScreenContent)
        scope.entry<ScheduleScreenNavKeys.TakeMarketSlotScreen>(content = takeMarketSlotScreenContent)
    }
}
