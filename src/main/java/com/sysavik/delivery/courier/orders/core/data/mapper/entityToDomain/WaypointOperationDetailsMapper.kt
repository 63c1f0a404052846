/*
 * Turns a stored operation details row and its action rows into domain OperationDetails, together
 * with the waypoint format and type supplied by the caller. Plain columns are copied as they are.
 * Label, address, contact, notice list, timer and each action are JSON strings decoded leniently:
 * a null column, a JSON null or any decoding error gives null instead of an exception.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Address
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Contacts
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetailsVoiceSupport
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsActionEntity
import com.sysavik.delivery.courier.orders.core.local.model.WaypointOperationDetailsWithActions
import javax.inject.Inject
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class WaypointOperationDetailsMapper @Inject constructor(
    private val json: Json
) : (
    WaypointOperationDetailsWithActions,
    /* format: */ WaypointFormat,
    /* type: */ WaypointType
) -> OperationDetails {
    override fun invoke(
        entity: WaypointOperationDetailsWithActions,
        format: WaypointFormat,
        type: WaypointType
    ): OperationDetails {
        val details = entity.details
        return OperationDetails(
            isFinished = details.isFinished,
            waypointFormat = format,
            waypointType = type,
            availableActions = entity.actions
                .map(WaypointOperationDetailsActionEntity::jsonSrc)
                .mapNotNull { jsonString ->
                    jsonString?.let {
                        // Each action row's jsonSrc is decoded into an ActionOnEntity. Null text,
                        // unreadable JSON and JSON null are all dropped by mapNotNull, so the list
                        // keeps only the decoded actions, in row order.
                        try {
                            json.decodeFromString(ActionOnEntity.serializer().nullable, it)
                        } catch (e: Exception) {
                            null
                        }
                    }
                },
            deliveryId = details.deliveryId,
            orderNumber = details.number,
            label = details.label?.let {
                try {
                    json.decodeFromString(Label.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            },
            headerLabel = details.headerLabel,
            comment = details.comment,
            address = details.address?.let {
                // Address and contact are decoded separately, so a malformed address does not
                // affect a valid contact or any other field.
                try {
                    json.decodeFromString(Address.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            },
            contact = details.contact?.let {
                try {
                    json.decodeFromString(Contacts.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            },
            notice = details.notice?.let {
                // Notice holds a JSON array. A single malformed element fails the whole decode, so
                // the list becomes null rather than partly filled.
                try {
                    json.decodeFromString(ListSerializer(Notice.serializer()).nullable, it)
                } catch (e: Exception) {
                    null
                }
            },
            pickupCode = details.pickupCode,
            voiceSupport = details.callAvailable
                .takeIf { it }
                ?.let {
                    // Voice support exists only when callAvailable is true. For example, false
                    // gives null whatever callAvailableNow says, while true wraps callAvailableNow
                    // and callDisableCause.
                    OperationDetailsVoiceSupport(details.callAvailableNow, details.callDisableCause)
                },
            surge = details.surge,
            packetCount = details.packetCount,
            timer = details.timer?.let {
                // WaypointEntityMapper scans this decoded timer across operations to pick the
                // waypoint's timer.
                try {
                    json.decodeFromString(Timer.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            }
        )
    }
}
