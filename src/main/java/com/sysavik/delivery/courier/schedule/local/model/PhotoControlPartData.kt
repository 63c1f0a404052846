/*
 * Holds a photo-control type string with a shift id that may be null.
 */
package com.sysavik.delivery.courier.schedule.local.model

data class PhotoControlPartData(
    val type: String,
    val shiftId: Long?
)
