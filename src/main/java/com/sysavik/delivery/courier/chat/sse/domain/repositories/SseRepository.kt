/*
 * Contract for an SSE source: a Flow of events, a suspending connect, a plain disconnect.
 */
package com.sysavik.delivery.courier.chat.sse.domain.repositories

import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import kotlinx.coroutines.flow.Flow

interface SseRepository {
    val events: Flow<SseEvent>
    suspend fun connect()
    fun disconnect()
}
