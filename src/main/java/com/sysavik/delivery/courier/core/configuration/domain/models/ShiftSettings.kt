/*
 * A serializable configuration model holding one integer setting, maxTimeBeforeStart.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class ShiftSettings(
    val maxTimeBeforeStart: Int
)
