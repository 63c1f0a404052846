package com.sysavik.delivery.courier.orders.core.domain.model.route

import kotlinx.serialization.Serializable

/**
 * ACCEPTANCE: a new route offered to the courier and not accepted yet; ACTIVE: the route in work.
 */
@Serializable
enum class RouteStatus {
    ACCEPTANCE,
    ACTIVE,
}
