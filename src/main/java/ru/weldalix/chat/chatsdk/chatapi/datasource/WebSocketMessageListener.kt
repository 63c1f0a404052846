package ru.weldalix.chat.chatsdk.chatapi.datasource

import ru.weldalix.chat.chatsdk.chatapi.dto.websocketevent.WebSocketEventDTO

/**
 * Получает уведомления, пришедшие по сокету, и смену его состояния (на главном потоке).
 */
interface WebSocketMessageListener {
    fun onNewEvent(event: WebSocketEventDTO)

    fun onWebSocketStateChanged(state: WebSocketState)
}
