package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.planning.PlanningViewModel

internal class BottomSheetNavDisplayContent(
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
