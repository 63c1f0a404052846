/*
 * Holds the details of one courier operation as a single serializable value. Four required fields
 * give its completion state, waypoint format and type, and the actions available on it. Every
 * other field defaults to null, so a decoded payload may leave it out.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.operation

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.core.timers.domain.model.Timer

import dev.drewhamilton.poko.Poko
import kotlinx.serialization.Serializable

/**
 * Poko generates equals, hashCode and toString from all constructor properties, including the
 * mutable timer, so reassigning timer after construction changes equality and hash.
 */
@Poko
@Serializable
class OperationDetails(
    /**
     * Флаг завершенности операции.
     */
    val isFinished: Boolean,
    val waypointFormat: WaypointFormat,
    val waypointType: WaypointType,
    val availableActions: List<ActionOnEntity>,
    val deliveryId: Long? = null,
    val orderNumber: String? = null,
    val label: Label? = null,
    val headerLabel: String? = null,
    val comment: String? = null,
    val address: Address? = null,
    val contact: Contacts? = null,
    val notice: List<Notice>? = null,
    val pickupCode: String? = null,
    val voiceSupport: OperationDetailsVoiceSupport? = null,
    val surge: String? = null,
    val packetCount: Int? = null,
    var timer: Timer? = null,
)
