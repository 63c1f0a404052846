package com.sysavik.delivery.courier.schedule.domain.model.area

/**
 * The screen that asks for areas; [code] is sent as the `source` query of `areas/intersects`.
 */
enum class AreasRequestSource(val code: String) {
    MARKET("market"),
    PLANNING("planning"),
    SUBSCRIPTION("subscription")
}
