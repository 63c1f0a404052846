/*
 * Wraps one non-null shift id as its own value type.
 */
package com.sysavik.delivery.courier.schedule.local.model

data class PhotoControlShiftId(
    val shiftId: Long
)
