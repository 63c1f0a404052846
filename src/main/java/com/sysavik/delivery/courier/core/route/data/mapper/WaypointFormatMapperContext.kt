/*
 * Holds the callback WaypointFormatMapper calls to resolve "shop" waypoints.
 */
package com.sysavik.delivery.courier.core.route.data.mapper

import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat

data class WaypointFormatMapperContext(val getShopType: () -> WaypointFormat)
