/*
 * Flattens a map of operation details, keyed by operation status, into database rows that all
 * belong to the operation identified by operationEntityId. Each nested structure (label, address,
 * contact, timer, notices) is first converted to its domain model by an injected mapper. It is
 * then stored as a JSON string with the shared Json instance, while plain fields are copied
 * unchanged. Rows follow the map's entry iteration order, and each key becomes the operationStatus
 * of its row.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity

import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.timers.data.mapper.TimerResponseMapper
import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.WaypointAddressResponseMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.WaypointDetailsContactResponseMapper
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Address
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Contacts
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity
import com.sysavik.delivery.courier.orders.core.remote.response.WaypointOperationDetailsResponse

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class WaypointListOperationsDetailsResponseToEntityMapper(
    private val labelMapper: LabelMapper,
    private val addressMapper: WaypointAddressResponseMapper,
    private val contactMapper: WaypointDetailsContactResponseMapper,
    private val timerMapper: TimerResponseMapper,
    private val noticeMapper: NoticeListMapper,
    private val json: Json,
) : (Map<String, WaypointOperationDetailsResponse>, String) -> MutableList<WaypointOperationDetailsEntity> {

    /**
     * Produces one row per map entry, and an empty map gives an empty list. Every row has id 0L
     * and the same operationId, so two rows differ only by operationStatus and the copied values.
     */
    override fun invoke(
        response: Map<String, WaypointOperationDetailsResponse>,
        operationEntityId: String
    ): MutableList<WaypointOperationDetailsEntity> = response.entries.map { details ->
        WaypointOperationDetailsEntity(
            id = 0L,
            operationId = operationEntityId,
            operationStatus = details.key,
            isFinished = details.value.isFinished,
            deliveryId = details.value.deliveryId,
            number = details.value.number,
            label = details.value.label?.let {
                // A null label stays null in the row instead of being encoded, and the same holds
                // for address, contact, timer and notice. Reading these columns back needs the
                // matching domain serializer, such as Label.serializer() here.
                json.encodeToString(
                    Label.serializer(),
                    labelMapper(it)
                )
            },
            headerLabel = details.value.headerLabel,
            comment = details.value.comment,
            address = details.value.address?.let {
                // The address first passes through WaypointAddressResponseMapper, so details whose
                // four fields are all null or empty become null inside the encoded Address.
                json.encodeToString(
                    Address.serializer(),
                    addressMapper(it)
                )
            },
            contact = details.value.contact?.let {
                // The contact is encoded as Contacts, which holds only the name and phone number.
                json.encodeToString(
                    Contacts.serializer(),
                    contactMapper(it)
                )
            },
            timer = details.value.timer?.let { json.encodeToString(Timer.serializer(), timerMapper(it)) },
            notice = details.value.notice?.let { json.encodeToString(ListSerializer(Notice.serializer()), noticeMapper(it)) },
            pickupCode = details.value.pickupCode,
            callAvailable = details.value.callAvailable,
            callAvailableNow = details.value.callAvailableNow,
            callDisableCause = details.value.callDisableCause,
            surge = details.value.surge,
            packetCount = details.value.packetCount,
        )
    }.toMutableList()
}
