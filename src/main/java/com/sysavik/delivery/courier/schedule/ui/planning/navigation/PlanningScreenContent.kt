package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.planning.PlanningScreen
import com.sysavik.delivery.courier.schedule.ui.planning.PlanningViewModel

internal class PlanningScreenContent(
    private val viewModelKeyStore: ViewModelKeyStore,
    private val navigationArgumentsStore: NavigationArgumentsStore
) {

    @Composable
    operator fun invoke(
        key: ScheduleScreenNavKeys.PlanningScreen
    ) {
        val screenClass = ScheduleScreenNavKeys.PlanningScreen::class
        // Keyed per screen class through viewModelKeyStore, so BottomSheetNavDisplayContent can
        // look up this same PlanningViewModel.
        val viewModel = hiltViewModel<PlanningViewModel>(key = viewModelKeyStore.getKey(screenClass))
        // The flow stays available after the one-shot args are removed below; those args are null
        // when nothing was stored, and the cast assumes a set of slot action errors.
        val navigationArgsFlow = navigationArgumentsStore.getArgsFlow<NavigationArgs.PlanningScreenArgs>(screenClass)
        // Arguments are read once and then dropped from the store
        @Suppress("UNCHECKED_CAST")
        val navigationArgs = navigationArgumentsStore.navigationArgs[screenClass] as Set<NavigationArgs.SlotActionScreenArgs.SlotActionError>?
        navigationArgumentsStore.navigationArgs.remove(screenClass)
        PlanningScreen(
            navigationArgsFlow = navigationArgsFlow,
            slotActionErrors = navigationArgs,
            viewModel = viewModel
        )
    }
}
