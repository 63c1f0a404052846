/*
 * UI form of an action, built by ActionMapper and turned back by ActionUiMapper. It exposes type
 * through DataWithType, and each nested block is optional.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

import com.sysavik.delivery.courier.core.model.DataWithType

data class ActionUi(
    val code: String,
    val buttonLabel: String,
    override val type: ActionTypeUi,
    val confirmationType: ActionConfirmationType?,
    val disable: ActionDisableUi?,
    val confirmation: ActionConfirmationUi?,
    val availableActionsCounter: ActionAvailableCounterUi?,
    val declineReasonCodes: List<String>?,
) : DataWithType<ActionTypeUi>
