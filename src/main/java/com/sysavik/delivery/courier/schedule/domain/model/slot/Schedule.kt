/*
 * Built with defaults, it has no slots and planning marked unavailable.
 */
package com.sysavik.delivery.courier.schedule.domain.model.slot

data class Schedule(
    val slots: List<Slot> = listOf(),
    val isPlanningAvailable: Boolean = false
)
