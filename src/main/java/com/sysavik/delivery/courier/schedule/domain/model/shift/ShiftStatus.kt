package com.sysavik.delivery.courier.schedule.domain.model.shift

/**
 * Status of a shift as ShiftMapper derives it from the server status, the expired flag and the finish time.
 */
enum class ShiftStatus {
    EXPIRED,
    DONE,
    UNCONFIRMED,
    CONFIRMED,
    UNKNOWN
}
