/*
 * Shift-status view model for the compact indicator; it reuses BaseShiftStatusViewModel, passing
 * its four dependencies straight through and adding no state of its own.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.BaseShiftStatusViewModel

class ShiftIndicatorViewModel(
    interactor: ShiftInteractor,
    repository: ActiveShiftRepositoryImpl,
    mapper: ActiveShiftUiMapper,
    navigator: CourierBottomSheetNavigator,
) : BaseShiftStatusViewModel(
    interactor,
    repository,
    mapper,
    navigator
) {

    /**
     * Primary button handling is a no-op, since the indicator renders no button.
     */
    override fun handlePrimaryButton() = Unit
}
