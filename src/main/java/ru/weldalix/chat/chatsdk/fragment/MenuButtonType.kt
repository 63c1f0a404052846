package ru.weldalix.chat.chatsdk.fragment

/**
 * Пункт контекстного меню сообщения.
 */
enum class MenuButtonType {
    REPLY,
    COPY,
    RESEND,
    DELETE,
}
