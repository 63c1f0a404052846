/*
 * Keeps the shift top bar's state in step with the active shift and decides what its primary
 * button does. On creation it collects the repository's active shift flow and maps each value into
 * the data state, with a null shift giving null. A primary button press reads the current shift
 * snapshot and, by its state, either sends a snackbar argument to the orders screen or opens one
 * of two bottom sheets.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.BaseShiftStatusViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.ShiftScreenNavKeys
import kotlinx.coroutines.flow.collectLatest

class TopBarShiftViewModel(
    private val activeShiftRepository: ActiveShiftRepositoryImpl,
    private val shiftUiMapper: ActiveShiftUiMapper,
    private val navigator: CourierBottomSheetNavigator,
    private val navigationArgumentsStore: NavigationArgumentsStore,
    interactor: ShiftInteractor
) : BaseShiftStatusViewModel(
        interactor,
        activeShiftRepository,
        shiftUiMapper,
        navigator
    ) {

    init {
        intent {
            // collectLatest cancels work on an older shift value when a newer one arrives, so only
            // the latest shift reaches the state.
            activeShiftRepository.activeShiftFlow.collectLatest { activeShift ->
                reduceDataState(
                    activeShift?.let(shiftUiMapper::invoke)
                )
            }
        }
    }

    override fun handlePrimaryButton() {
        intent {
            // Reads the current snapshot rather than the flow; with no active shift the press does
            // nothing.
            activeShiftRepository.activeShift?.let { activeShift ->
                when (activeShift.state) {
                    ShiftState.ON_SHIFT,
                    ShiftState.PAUSE_PLANNING -> {
                        val activePause = activeShift.availablePause
                        val disabledCause = activePause?.disabledCause
                        // A pause that exists but is disabled sends its cause as an orders screen
                        // snackbar instead of opening the pause sheet; with no available pause
                        // nothing happens.
                        if (disabledCause != null) {
                            navigationArgumentsStore.sendArg(
                                NavScreenKeys.OrdersPageKeys.OrdersScreen::class,
                                NavigationArgs.OrdersScreenArgs.ShowSnackbar(
                                    disabledCause
                                )
                            )
                        } else
                            activePause?.let {
                                navigator.show(ShiftScreenNavKeys.TakeShiftPauseBottomSheet)
                            }
                    }

                    // A pause already waiting for delivery opens the planned pause sheet.
                    ShiftState.PAUSE_WAITING_DELIVERY -> {
                        navigator.show(ShiftScreenNavKeys.PlannedPauseBottomSheet)
                    }

                    // These states ignore the button.
                    ShiftState.PAUSED,
                    ShiftState.FINISHING,
                    ShiftState.FINISHED,
                    ShiftState.UNKNOWN -> Unit

                    // Do nothing
                }
            }
        }
    }

}
