/*
 * Turns a status and action list into the primary button delegate published through
 * _photoControlPrimaryButtonStateFlow. It also stores the first NEXT action in primaryAction,
 * whose label that button shows.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate.CheckingButtonUiDelegate
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate.NextActionButtonUiDelegate
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate.WaitingPhotoButtonUiDelegate

internal suspend fun PhotoControlViewModel.subscribeOnPhotoControlStatus(data: Pair<PhotoControlStatus?, List<ActionOnEntity>>) {
    val (status, nextActionNullable) = data
    // Only the first action of type NEXT is kept; if there is none, primaryAction becomes null.
    primaryAction = nextActionNullable.firstOrNull { it.type == ActionOnEntityType.NEXT }
    // VALIDATION shows checking whatever the actions are; FINISHED needs a NEXT action, otherwise
    // it falls to waiting, as a null status does.
    _photoControlPrimaryButtonStateFlow.value = when {
        status == PhotoControlStatus.VALIDATION -> CheckingButtonUiDelegate()
        status == PhotoControlStatus.FINISHED && primaryAction != null -> {
            NextActionButtonUiDelegate(
                buttonText = primaryAction!!.buttonLabel,
                onClick = { postEvent(PhotoControlScreenEvent.PrimaryButtonClicked) }
            )
        }
        else -> WaitingPhotoButtonUiDelegate()
    }
}
