/*
 * Turns a waypoint format string into a WaypointFormat by table lookup; "shop" is instead resolved
 * by the context callback.
 */
package com.sysavik.delivery.courier.core.route.data.mapper

import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat

/**
 * Мапит строковый формат точки маршрута в [WaypointFormat].
 */
class WaypointFormatMapper : (String, WaypointFormatMapperContext) -> WaypointFormat {
    val map: Map<String, WaypointFormat> = mapOf(
        "sender" to WaypointFormat.SENDER,
        "shop" to WaypointFormat.SHOP,
        "restaurant" to WaypointFormat.RESTAURANT,
        "pharmacy" to WaypointFormat.PHARMACY,
        "receiver" to WaypointFormat.RECEIVER
    )

    override fun invoke(format: String, context: WaypointFormatMapperContext): WaypointFormat {
        if (format == "shop") {
            // So the table's "shop" entry is never reached through invoke.
            return context.getShopType()
        } else {
            // Case-sensitive; any other unlisted string throws NoSuchElementException.
            return map.getValue(format)
        }
    }
}
