/*
 * Maps each waypoint format to the string resource for its label, so route point rows show sender,
 * shop, restaurant, pharmacy or client.
 */
package com.sysavik.delivery.courier.orders.core.ui.mapper

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat

class RoutePointFormatUiMapper : (WaypointFormat) -> Int {

    private val formatMap = mapOf(
        WaypointFormat.SENDER to R.string.order_info__sender_label,
        WaypointFormat.SHOP to R.string.order_info__shop_label,
        WaypointFormat.RESTAURANT to R.string.order_info__restaurant_label,
        WaypointFormat.PHARMACY to R.string.order_info__pharmacy_label,
        WaypointFormat.RECEIVER to R.string.order_info__client_label,
    )

    override fun invoke(format: WaypointFormat): Int {
        // getValue throws NoSuchElementException for any format absent from formatMap rather than
        // returning a fallback.
        return formatMap.getValue(format)
    }
}
