/*
 * Decodes a photo-control reply made of a required status string, optional photo items and
 * optional shift actions.
 */
package com.sysavik.delivery.courier.schedule.remote.response

import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the list keys are absent, they decode to null rather than to empty lists.
 */
@Serializable
data class PhotoControlResponse(
    val status: String,
    val photos: List<PhotoControlItemResponse>? = null,
    @SerialName("shift_available_actions")
    val shiftAvailableActions: List<ActionOnEntityResponse>? = null,
)
