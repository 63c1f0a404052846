/*
 * Function object that returns the kotlinx serializer for WaypointStatus each time it is invoked.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.waypoint

import kotlinx.serialization.KSerializer

internal class WaypointStatusSerializerProvider : () -> KSerializer<WaypointStatus> {
    override fun invoke() = WaypointStatus.serializer()
}
