/*
 * Maps a stored action history entity to a domain ActionHistoryItem. Every field is copied
 * directly except location, which is stored as JSON text and decoded into Coordinates.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.orders.core.domain.model.action.ActionHistoryItem
import com.sysavik.delivery.courier.orders.core.local.entity.ActionsHistoryEntity
import javax.inject.Inject
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class ActionHistoryMapper @Inject constructor(
    private val json: Json
) : (ActionsHistoryEntity) -> ActionHistoryItem {
    override fun invoke(entity: ActionsHistoryEntity): ActionHistoryItem {
        return ActionHistoryItem(
            id = entity.id,
            index = entity.index,
            timestamp = entity.timestamp,
            routeId = entity.routeId,
            actionCode = entity.actionCode,
            operationId = entity.operationId,
            deliveryId = entity.deliveryId,
            reasonCode = entity.reasonCode,
            comment = entity.comment,
            confirmationCode = entity.confirmationCode,
            location = entity.location?.let {
                // Malformed JSON gives a null location instead of failing the whole mapping. A
                // null column and a JSON null literal also give null, the latter through the
                // nullable serializer.
                try {
                    json.decodeFromString(Coordinates.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            },
            synced = entity.synced
        )
    }
}
