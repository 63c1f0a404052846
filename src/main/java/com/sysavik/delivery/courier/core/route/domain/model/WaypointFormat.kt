package com.sysavik.delivery.courier.core.route.domain.model

/**
 * Вид точки маршрута: отправитель, магазин, ресторан, аптека или получатель.
 */
enum class WaypointFormat {
    SENDER,
    SHOP,
    RESTAURANT,
    PHARMACY,
    RECEIVER,
}
