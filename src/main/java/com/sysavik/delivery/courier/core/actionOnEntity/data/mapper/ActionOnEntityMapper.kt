/*
 * Converts the server's ActionOnEntityResponse into the domain ActionOnEntity. Enum values are
 * mapped with exhaustive when expressions, so a new response constant does not compile until it is
 * handled here. The nested disable, confirmation and counter objects are built only when the
 * response has them and are null otherwise.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.data.mapper

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityConfirmation
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityDisable
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityType
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityTypeResponse
import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ConfirmationTypeResponse
import com.sysavik.delivery.courier.core.model.AvailableCounter

/**
 * Mapper: [ActionOnEntityResponse] - [ActionOnEntity]
 */
class ActionOnEntityMapper : (ActionOnEntityResponse) -> ActionOnEntity {

    /**
     * with(response) lets the bare names below read the response's properties. Values whose names
     * match the domain, such as code, offline and targetStatus, pass through unchanged.
     */
    override fun invoke(response: ActionOnEntityResponse): ActionOnEntity = with(response) {
        // transitionType becomes type, and availableTransitionsCounter becomes
        // availableActionsCounter with the same left and total. Every other field keeps its name.
        ActionOnEntity(
            code = code,
            buttonLabel = buttonLabel,
            type = when (transitionType) {
                // transitionType is non-null here: its when has no null branch, so NEXT and CANCEL
                // are the only cases.
                ActionOnEntityTypeResponse.NEXT -> ActionOnEntityType.NEXT
                ActionOnEntityTypeResponse.CANCEL -> ActionOnEntityType.CANCEL
            },
            confirmationType = when (confirmationType) {
                ConfirmationTypeResponse.CODE -> ConfirmationType.CODE
                ConfirmationTypeResponse.SYSAVIK_BIOMETRY -> ConfirmationType.SYSAVIK_BIOMETRY
                ConfirmationTypeResponse.TBANK_BIOMETRY -> ConfirmationType.TBANK_BIOMETRY
                // A missing confirmation type stays null instead of falling back to any type.
                null -> null
            },
            disable = disable?.let { ActionOnEntityDisable(message = it.message, buttonLabel = it.buttonLabel) },
            confirmation = confirmation?.let {
                // The response's buttonLabel becomes confirmButton. message, title, cancelButton,
                // deviseBleId and sessionIds are copied unchanged.
                ActionOnEntityConfirmation(
                    message = it.message,
                    title = it.title,
                    confirmButton = it.buttonLabel,
                    cancelButton = it.cancelButton,
                    deviseBleId = it.deviseBleId,
                    sessionIds = it.sessionIds,
                )
            },
            availableActionsCounter = availableTransitionsCounter?.let { AvailableCounter(left = it.left, total = it.total) },
            declineReasonCodes = declineReasonCodes,
            offline = offline,
            targetStatus = targetStatus,
            applyForWaypoint = applyForWaypoint,
            onSuccessDoActionMessage = onSuccessDoActionMessage,
            isDoneAction = isDoneAction,
        )
    }
}
