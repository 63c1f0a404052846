/*
 * Wraps the active route, which defaults to null when the payload has none.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import kotlinx.serialization.Serializable

@Serializable
internal data class RouteActiveResponse(
    val route: RouteResponse? = null,
)
