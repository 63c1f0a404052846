/*
 * One-shot effects the schedule screen emits through the shared ScreenSideEffect type: a snackbar
 * message or a confirmation dialog for an action.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface ScheduleScreenSideEffect : ScreenSideEffect {
    data class ShowSnackbar(
        val message: String,
    ) : ScheduleScreenSideEffect

    data class ShowConfirmationAlertDialog(
        val action: ActionUi,
    ) : ScheduleScreenSideEffect
}
