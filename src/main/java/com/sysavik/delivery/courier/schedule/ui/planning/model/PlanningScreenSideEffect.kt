/*
 * Lists the one-off effects the planning screen can emit: two fixed error snackbars and one
 * snackbar carrying a given message.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.model

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface PlanningScreenSideEffect : ScreenSideEffect {

    data object ShowPlanningUnavailableErrorSnackbar : PlanningScreenSideEffect

    data object ShowUserLocationErrorSnackbar : PlanningScreenSideEffect

    data class ShowSnackbar(val message: String) : PlanningScreenSideEffect

}
