/*
 * Pairs an area id with its name, with no geometry or slots.
 */
package com.sysavik.delivery.courier.schedule.domain.model.area

data class CourierArea(
    val id: Long,
    val name: String
)
