/*
 * One waypoint in a route breakdown, described by its type and format and carrying its own
 * DetailsIncome items. Two points are equal only when the type, the format and the item list, in
 * the same order, all match.
 */
package com.sysavik.delivery.courier.billing.domain.model

import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType

class RoutePoint(
    val type: WaypointType,
    val format: WaypointFormat,
    val items: List<DetailsIncome>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutePoint) return false

        if (type != other.type) return false
        if (format != other.format) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + format.hashCode()
        // The list hash combines each DetailsIncome.hashCode, so item lists that are equal by
        // value produce the same hash.
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoutePoint(type=$type, format=$format, items=$items)"
    }
}
