/*
 * Exposes connection control and the event stream to the domain layer by delegating to
 * SseConnectionManager.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import com.sysavik.delivery.courier.chat.sse.domain.repositories.SseRepository
import kotlinx.coroutines.flow.onEach

internal class SseRepositoryImpl(
    private val connectionManager: SseConnectionManager,
    private val protocolHandler: CentrifugeProtocolHandler,
    publisher: SseEventPublisher
) : SseRepository {

    override suspend fun connect() {
        connectionManager.connect()
    }

    override fun disconnect() {
        connectionManager.disconnect()
        // Later ping replies then carry a null session and node until the next Connect.
        protocolHandler.currentSessionInfo = null
    }

    /**
     * onEach runs only while the flow is collected, so with no collector a Reconnecting event
     * schedules no reconnect.
     */
    override val events = publisher.events.onEach { event ->
        if (event is SseEvent.Reconnecting)
            connectionManager.scheduleReconnect()
    }
}
