// EnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.core.timers.domain.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.EnumSerializer

/**
 * Each call builds a new EnumSerializer for TimerDirection under its fully qualified serial name.
 */
internal class TimerDirectionSerializerLambda : Function0<KSerializer<TimerDirection>> {
  override fun invoke(): KSerializer<TimerDirection> {
    // values() gives the constants in declaration order, and the serializer works from this array.
    val directions: Array<TimerDirection> = TimerDirection.values()
    return EnumSerializer("com.sysavik.delivery.courier.core.timers.domain.model.TimerDirection",
        directions)
  }
}
