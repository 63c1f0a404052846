/*
 * Describes the kotlinx.serialization shape of a slot list response: a wrapper holding one list of
 * slot objects, with the slot type nested inside it.
 */
package com.sysavik.delivery.courier.schedule.remote.response.slot

import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import com.sysavik.delivery.courier.schedule.remote.response.StartPointResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * The slots field has no default, so a payload without a "slots" key fails to decode.
 */
@Serializable
internal data class SlotListResponse(
    val slots: List<SlotResponse>
) {
    /**
     * Snake_case JSON keys map to fields through SerialName. Only id and startPoint are required;
     * every other field defaults to null when absent. Start and end times are parsed into Date by
     * FullDateTimeSSZoneSerializer.
     */
    @Serializable
    data class SlotResponse(
        val id: Long,
        @SerialName("start_point") val startPoint: StartPointResponse,
        val status: String? = null,
        @SerialName("movement_type") val movementType: String? = null,
        val area: CourierAreaResponse? = null,
        @SerialName("minimum_payment") val minimumPayment: Int? = null,
        @SerialName("available_actions") val availableActions: List<ActionOnEntityResponse>? = null,
        val notice: NoticeResponse? = null,
        @SerialName("start_time")
        @Serializable(with = FullDateTimeSSZoneSerializer::class)
        val startTime: Date? = null,
        @SerialName("end_time")
        @Serializable(with = FullDateTimeSSZoneSerializer::class)
        val endTime: Date? = null,
    )
}
