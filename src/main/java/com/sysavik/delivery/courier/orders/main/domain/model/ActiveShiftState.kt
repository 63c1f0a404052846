/*
 * Working, pause-pending and paused states of the courier's active shift.
 */
package com.sysavik.delivery.courier.orders.main.domain.model

enum class ActiveShiftState {
    ON_SHIFT,
    PAUSE_WAITING_DELIVERY,
    PAUSED,
}
