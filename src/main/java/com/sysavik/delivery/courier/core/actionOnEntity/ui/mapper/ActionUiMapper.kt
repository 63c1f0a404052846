/*
 * Converts an ActionUi back into a domain ActionOnEntity, reversing ActionMapper. Type and
 * confirmation type pass through two enum tables that mirror ActionMapper's. Disable, confirmation
 * and counter blocks are rebuilt only when they are non-null. Every other constructor argument is
 * a constant null or false rather than a value taken from the ActionUi.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityConfirmation
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityDisable
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityType
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.model.AvailableCounter

class ActionUiMapper : Function1<ActionUi, ActionOnEntity> {
    /**
     * Read with getValue, so an ActionTypeUi missing from this table throws
     * NoSuchElementException.
     */
    private val typeMapper = mapOf(
        ActionTypeUi.NEXT to ActionOnEntityType.NEXT,
        ActionTypeUi.CANCEL to ActionOnEntityType.CANCEL,
        ActionTypeUi.UNKNOWN to ActionOnEntityType.UNKNOWN,
    )
    private val confirmationTypeMapper = mapOf(
        ActionConfirmationType.CODE to ConfirmationType.CODE,
        ActionConfirmationType.SYSAVIK_BIOMETRY to ConfirmationType.SYSAVIK_BIOMETRY,
        ActionConfirmationType.TBANK_BIOMETRY to ConfirmationType.TBANK_BIOMETRY,
    )

    override fun invoke(ui: ActionUi): ActionOnEntity = ActionOnEntity(
        code = ui.code,
        buttonLabel = ui.buttonLabel,
        type = typeMapper.getValue(ui.type),
        confirmationType = confirmationTypeMapper[ui.confirmationType],
        disable = ui.disable?.let {
            ActionOnEntityDisable(
                message = it.message,
                buttonLabel = it.buttonLabel
            )
        },
        confirmation = ui.confirmation?.let {
            // The last two arguments are positional nulls for ActionOnEntityConfirmation
            // parameters that ActionConfirmationUi has no field for.
            ActionOnEntityConfirmation(
                message = it.message,
                title = it.title,
                confirmButton = it.confirmButton,
                cancelButton = it.cancelButton,
                null,
                null
            )
        },
        availableActionsCounter = ui.availableActionsCounter?.let {
            AvailableCounter(
                left = it.left,
                total = it.total
            )
        },
        null,
        false,
        null,
        false,
        null,
        false
    )
}
