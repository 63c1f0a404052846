package ru.weldalix.chat.chatsdk.chatapi.datasource

/**
 * Состояние сокета чата: не подключён, подключается, подключён.
 */
enum class WebSocketState {
    IDLE,
    CONNECTING,
    CONNECTED,
}
