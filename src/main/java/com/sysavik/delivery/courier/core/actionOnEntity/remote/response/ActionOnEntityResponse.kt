/*
 * Describes one action that can be performed on an entity, as decoded by kotlinx.serialization
 * from a remote response: its code, transition type and button label, plus optional confirmation,
 * disabling, counter, decline reasons and offline details.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only code, transition_type and button_label lack defaults, so only they must appear in the JSON;
 * every other property falls back to null or false. Some properties take different JSON keys, e.g.
 * counter fills availableTransitionsCounter and is_operation_finish fills isDoneAction.
 */
@Serializable
data class ActionOnEntityResponse(
    val code: String,
    @SerialName("transition_type")
    val transitionType: ActionOnEntityTypeResponse,
    @SerialName("button_label")
    val buttonLabel: String,
    @SerialName("confirmation_type")
    val confirmationType: ConfirmationTypeResponse? = null,
    val disable: ActionOnEntityDisableResponse? = null,
    val confirmation: ActionOnEntityConfirmationResponse? = null,
    @SerialName("counter")
    val availableTransitionsCounter: AvailableActionCounterResponse? = null,
    @SerialName("decline_reason_codes")
    val declineReasonCodes: List<String>? = null,
    val offline: Boolean = false,
    @SerialName("target_status")
    val targetStatus: String? = null,
    @SerialName("apply_for_waypoint")
    val applyForWaypoint: Boolean = false,
    @SerialName("offline_success_message")
    val onSuccessDoActionMessage: String? = null,
    @SerialName("is_operation_finish")
    val isDoneAction: Boolean = false,
)
