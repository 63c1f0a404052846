/*
 * Supplies the planned-pause sheet's behaviour by reusing the shared shift-status view model,
 * passing all four dependencies straight to it.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.BaseShiftStatusViewModel

class PlannedPauseViewModel(
    interactor: ShiftInteractor,
    repository: ActiveShiftRepositoryImpl,
    mapper: ActiveShiftUiMapper,
    navigator: CourierBottomSheetNavigator
) : BaseShiftStatusViewModel(interactor, repository, mapper, navigator) {

    /**
     * The primary button is this sheet's cancel button, so pressing it cancels the planned pause
     * by running cancelShiftPause inside intent.
     */
    override fun handlePrimaryButton() {
        intent {
            cancelShiftPause()
        }
    }

}
