/*
 * Holds a Timer, a Counter and an optional disabledCause that defaults to null; @Serializable lets
 * kotlinx.serialization encode it.
 */
package com.sysavik.delivery.courier.schedule.domain.model.shift

import com.sysavik.delivery.courier.core.model.Counter
import com.sysavik.delivery.courier.core.timers.domain.model.Timer

import kotlinx.serialization.Serializable

@Serializable
data class ShiftPause(
    val timer: Timer,
    val counter: Counter,
    val disabledCause: String? = null
)
