/*
 * Fans events out to every current collector of a shared flow; nothing is replayed, so events
 * emitted with no collector are lost.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class SseEventPublisher {
    /**
     * The unbounded extra buffer means emit effectively never suspends for slow collectors.
     */
    private val _events: MutableSharedFlow<SseEvent> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE
    )
    val events: Flow<SseEvent> = _events.asSharedFlow()

    suspend fun emitEvent(event: SseEvent) {
        _events.emit(event)
    }
}
