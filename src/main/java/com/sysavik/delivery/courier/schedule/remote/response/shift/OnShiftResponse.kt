/*
 * Carries decoded on-shift status, whether geolocation is needed, and any active shift.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only "on_shift" is required; a missing "need_geo" gives false and a missing "shift" gives null.
 */
@Serializable
data class OnShiftResponse(
        @SerialName("on_shift")
        val isOnShift: Boolean,
        @SerialName("need_geo")
        val needGeo: Boolean = false,
        @SerialName("shift")
        val shift: ActiveShiftResponse? = null
)
