/*
 * Returns the generated TimerDirection serializer each time this zero-argument function is
 * invoked.
 */
package com.sysavik.delivery.courier.core.timers.domain.model

import kotlinx.serialization.KSerializer

internal class TimerChildSerializerLambda : Function0<KSerializer<TimerDirection>> {
  override fun invoke(): KSerializer<TimerDirection> {
    return TimerDirection.serializer()
  }
}
