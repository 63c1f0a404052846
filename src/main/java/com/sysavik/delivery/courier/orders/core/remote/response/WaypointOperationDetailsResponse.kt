/*
 * Holds the details of one waypoint operation as decoded from a JSON response with
 * kotlinx.serialization, mapping snake_case keys onto Kotlin properties. Only is_finished must be
 * present, and decoding fails if it is missing. Every other key may be absent: objects and lists
 * then decode as null, and the two call flags as false. Label, address, contact, timer, notices
 * and actions are nested response types decoded in the same pass.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.core.communications.remote.response.LabelResponse
import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import com.sysavik.delivery.courier.core.timers.remote.response.TimerResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Several properties differ from their keys, such as order_number to number, surge_factor to surge
 * (kept as text) and call_blocking_reason_text to callDisableCause, so search by the SerialName
 * value.
 */
@Serializable
internal data class WaypointOperationDetailsResponse(

    @SerialName("is_finished")
    val isFinished: Boolean,

    @SerialName("delivery_id")
    val deliveryId: Long? = null,

    @SerialName("order_number")
    val number: String? = null,

    @SerialName("label")
    val label: LabelResponse? = null,

    @SerialName("header_label")
    val headerLabel: String? = null,

    @SerialName("comment")
    val comment: String? = null,

    @SerialName("address")
    val address: WaypointAddressResponse? = null,

    @SerialName("contact")
    val contact: WaypointDetailsContactResponse? = null,

    @SerialName("timer")
    val timer: TimerResponse? = null,

    @SerialName("notice")
    val notice: List<NoticeResponse>? = null,

    @SerialName("pickup_code")
    val pickupCode: String? = null,

    @SerialName("call_available")
    val callAvailable: Boolean = false,

    @SerialName("call_available_now")
    val callAvailableNow: Boolean = false,

    @SerialName("call_blocking_reason_text")
    val callDisableCause: String? = null,

    @SerialName("surge_factor")
    val surge: String? = null,

    @SerialName("packet_count")
    val packetCount: Int? = null,

    @SerialName("available_actions")
    val availableActions: List<ActionOnEntityResponse>? = null,

    @SerialName("statuses")
    val statuses: List<String>? = null,
)
