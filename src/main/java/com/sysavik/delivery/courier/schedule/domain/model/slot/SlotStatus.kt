package com.sysavik.delivery.courier.schedule.domain.model.slot

/**
 * Status of a planned slot (SlotMapper collapses the server statuses into these).
 */
enum class SlotStatus {
    NEED_CONFIRM,
    CONFIRMED,
    READY_TO_START,
    ACTIVE,
    UNKNOWN
}
