package ru.weldalix.chat.chatsdk.chatapi.dto.response

/**
 * Статус ответа сервера; всё, что не OK, считается ошибкой запроса.
 */
enum class VisitorRequestStatus {
    OK,
    ERROR,
}
