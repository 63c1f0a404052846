package com.sysavik.delivery.courier.core.route.domain.model

import kotlinx.serialization.Serializable

/**
 * Роль точки маршрута: забор, вручение или возврат отправителю.
 */
@Serializable
enum class WaypointType {
    SENDER,
    RECEIVER,
    RETURN,
}
