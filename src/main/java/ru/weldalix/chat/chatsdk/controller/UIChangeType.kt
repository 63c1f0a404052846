package ru.weldalix.chat.chatsdk.controller

/**
 * Какую часть экрана диалога надо обновить.
 */
enum class UIChangeType {
    BUTTONS,
    ERROR,
    INLINE_PRECHAT,
    STATE,
}
