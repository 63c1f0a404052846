package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.planning.PlanningViewModel

class BottomSheetNavDisplayContent(
    private val viewModelKeyStore: ViewModelKeyStore
) {
    @Composable
    operator fun invoke(
        key: ScheduleScreenNavKeys.PlanningScreen
    ) {
        // Same key lookup as PlanningScreenContent, so with the same ViewModelKeyStore both share
        // one PlanningViewModel and its bottomSheetNavigator.
        val planningViewModel = hiltViewModel<PlanningViewModel>(
            key = viewModelKeyStore.getKey(ScheduleScreenNavKeys.PlanningScreen::class)
        )

        CourierBottomSheetNavDisplay(planningViewModel.bottomSheetNavigator)
    }

}

/**
 * The planning screen's main-route entry (the component's merged lambda of the main-route set
 * that takes the key store): it shows the planning sheet navigator, whose root is the screen.
 */
class PlanningMainEntryInstaller(
    private val viewModelKeyStore: ViewModelKeyStore
) : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        val content = BottomSheetNavDisplayContent(viewModelKeyStore)
        scope.entry<ScheduleScreenNavKeys.PlanningScreen> { content(it) }
    }
}
