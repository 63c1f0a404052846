package com.sysavik.delivery.courier.orders.core.domain.model.action

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import kotlinx.serialization.Serializable

/**
 * Один элемент истории действий курьера.
 * [index] — порядковый номер в истории.
 */
@Serializable
data class ActionHistoryItem(
    val id: Long,
    val index: Int,
    val timestamp: Long,
    val routeId: Long,
    val actionCode: String,
    val operationId: String,
    val deliveryId: Long? = null,
    val reasonCode: String? = null,
    val comment: String? = null,
    val confirmationCode: String? = null,
    val location: Coordinates? = null,
    val synced: Boolean = false
)
