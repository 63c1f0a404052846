/*
 * Turns a list of action responses into database rows for one operation-details record. Each
 * action is mapped to the domain ActionOnEntity and stored as a JSON string, and every row points
 * at the given detailsId.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsActionEntity

import kotlinx.serialization.json.Json

internal class WaypointListOperationsDetailsActionsResponseToEntityMapper(
    private val actionOnEntityResponseMapper: (ActionOnEntityResponse) -> ActionOnEntity,
    private val json: Json,
) : (List<ActionOnEntityResponse>, Long) -> MutableList<WaypointOperationDetailsActionEntity> {

    /**
     * Output keeps the input order and size, and an empty list gives an empty mutable list. Every
     * row gets id 0L, so no id is taken from the response.
     */
    override fun invoke(
        response: List<ActionOnEntityResponse>,
        detailsId: Long
    ): MutableList<WaypointOperationDetailsActionEntity> = response.map { action ->
        WaypointOperationDetailsActionEntity(
            id = 0L,
            jsonSrc = json.encodeToString(
                ActionOnEntity.serializer(),
                actionOnEntityResponseMapper(action)
            ),
            detailsId = detailsId,
        )
    }.toMutableList()
}
