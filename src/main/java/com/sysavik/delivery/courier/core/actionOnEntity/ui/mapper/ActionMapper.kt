/*
 * Converts a domain ActionOnEntity into the ActionUi model used by the UI layer, as a function
 * object that fits wherever an (ActionOnEntity) -> ActionUi is expected. Two fixed enum tables
 * translate the type and the confirmation type. Each optional nested block is rebuilt as its UI
 * counterpart only when present, and the remaining fields are copied across unchanged.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityType
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionAvailableCounterUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionConfirmationUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionDisableUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi

class ActionMapper : Function1<ActionOnEntity, ActionUi> {
    /**
     * Read with getValue, so a type missing from this table makes invoke throw
     * NoSuchElementException instead of returning an ActionUi.
     */
    private val typeMapper = mapOf(
        ActionOnEntityType.NEXT to ActionTypeUi.NEXT,
        ActionOnEntityType.CANCEL to ActionTypeUi.CANCEL,
        ActionOnEntityType.UNKNOWN to ActionTypeUi.UNKNOWN,
    )
    /**
     * Read with the index operator, so a null confirmation type, or one absent from this table,
     * becomes null in the result without an error.
     */
    private val confirmationTypeMapper = mapOf(
        ConfirmationType.CODE to ActionConfirmationType.CODE,
        ConfirmationType.SYSAVIK_BIOMETRY to ActionConfirmationType.SYSAVIK_BIOMETRY,
        ConfirmationType.TBANK_BIOMETRY to ActionConfirmationType.TBANK_BIOMETRY,
    )

    override fun invoke(entity: ActionOnEntity): ActionUi = ActionUi(
        code = entity.code,
        buttonLabel = entity.buttonLabel,
        confirmationType = confirmationTypeMapper[entity.confirmationType],
        type = typeMapper.getValue(entity.type),
        disable = entity.disable?.let {
            ActionDisableUi(
                message = it.message,
                buttonLabel = it.buttonLabel
            )
        },
        confirmation = entity.confirmation?.let {
            ActionConfirmationUi(
                message = it.message,
                title = it.title,
                confirmButton = it.confirmButton,
                cancelButton = it.cancelButton
            )
        },
        availableActionsCounter = entity.availableActionsCounter?.let {
            ActionAvailableCounterUi(
                left = it.left,
                total = it.total
            )
        },
        declineReasonCodes = entity.declineReasonCodes
    )
}
