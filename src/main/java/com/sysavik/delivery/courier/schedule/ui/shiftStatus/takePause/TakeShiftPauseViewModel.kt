/*
 * Works out whether a courier may pause the current shift and handles the confirm action. At
 * construction it reads the route once to count the orders still on it, and its primary button
 * starts a pause through the flow inherited from BaseShiftStatusViewModel.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.BaseShiftStatusViewModel

class TakeShiftPauseViewModel(
    routeRepository: RouteRepositoryImpl,
    interactor: ShiftInteractor,
    activeShiftRepository: ActiveShiftRepositoryImpl,
    mapper: ActiveShiftUiMapper,
    navigator: CourierBottomSheetNavigator,
) : BaseShiftStatusViewModel(interactor, activeShiftRepository, mapper, navigator) {

    /**
     * Counted once at construction and not refreshed. Only an ACTIVE route contributes its orders;
     * a route in ACCEPTANCE or no route gives 0.
     */
    val ordersCount: Int = routeRepository.getRoute()?.let {
        // The when is used as an expression without an else branch, so Kotlin requires it to cover
        // every RouteStatus value. A new status will not compile until it is handled here.
        when (it.status) {
            RouteStatus.ACTIVE -> it
            RouteStatus.ACCEPTANCE -> null
        }
    }?.ordersCount ?: 0

    /**
     * Calls takeShiftPause inside the base class's intent block rather than directly, so the pause
     * runs in that block's context.
     */
    override fun handlePrimaryButton() {
        intent {
            takeShiftPause()
        }
    }
}
