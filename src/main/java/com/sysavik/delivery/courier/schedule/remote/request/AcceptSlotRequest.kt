/*
 * Serializable request body that sends a group id with start point and area ids under snake_case
 * JSON keys.
 */
package com.sysavik.delivery.courier.schedule.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AcceptSlotRequest(
    @SerialName("group_id") val groupId: String,
    @SerialName("start_point_id") val startPointId: Long,
    @SerialName("area_id") val areaId: Long,
)
