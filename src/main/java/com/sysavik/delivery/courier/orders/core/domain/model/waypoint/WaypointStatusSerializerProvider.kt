package com.sysavik.delivery.courier.orders.core.domain.model.waypoint

import kotlinx.serialization.internal.EnumSerializer

/**
 * Serial name must stay the full enum path; entries follow WaypointStatus declaration order.
 */
internal class WaypointStatusSerializerProvider : () -> EnumSerializer<WaypointStatus> {
    override fun invoke() = EnumSerializer<WaypointStatus>(
        "com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointStatus",
        WaypointStatus.values()
    )
}
