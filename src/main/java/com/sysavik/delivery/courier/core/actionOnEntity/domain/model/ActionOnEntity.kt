/*
 * Holds one serializable action description whose String code satisfies DataWithCode; only code,
 * buttonLabel and type must be supplied, and every other property defaults to null or false.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.domain.model

import com.sysavik.delivery.courier.core.model.AvailableCounter
import com.sysavik.delivery.courier.core.model.DataWithCode
import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer, so properties that have defaults may
 * be missing from decoded input.
 */
@Serializable
data class ActionOnEntity(
        override val code: String,
        val buttonLabel: String,
        val type: ActionOnEntityType,
        val confirmationType: ConfirmationType? = null,
        val disable: ActionOnEntityDisable? = null,
        val confirmation: ActionOnEntityConfirmation? = null,
        val availableActionsCounter: AvailableCounter? = null,
        val declineReasonCodes: List<String>? = null,
        val offline: Boolean = false,
        val targetStatus: String? = null,
        val applyForWaypoint: Boolean = false,
        val onSuccessDoActionMessage: String? = null,
        val isDoneAction: Boolean = false
) : DataWithCode<String>
