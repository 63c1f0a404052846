/*
 * Serializable record of one operation at a waypoint, identified by a String id through
 * DataWithId, carrying a status string and OperationDetails.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.waypoint

import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails
import kotlinx.serialization.Serializable

@Serializable
data class WaypointOperation(
    override val id: String,
    val status: String,
    val details: OperationDetails
): DataWithId<String>
