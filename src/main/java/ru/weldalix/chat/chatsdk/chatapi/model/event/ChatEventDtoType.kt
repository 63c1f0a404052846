package ru.weldalix.chat.chatsdk.chatapi.model.event

/**
 * Тип события так, как его присылает сервер; незнакомое имя читается как UNKNOWN.
 */
enum class ChatEventDtoType {
    AGENT_HANDLING,
    ASSIGN,
    ATTACH,
    ATTRIBUTE_EXTRACTION,
    CHAT_SYSTEM,
    EXTERNAL_ROUTE,
    INPUT_REQUEST,
    OFFLINE,
    QUEUE_TIMEOUT,
    RATE_REQUEST,
    RATE_RESPONSE,
    RATE_SKIP,
    RESOLVE,
    ROUTING,
    SELECTION,
    SELECTION_ANSWER,
    SYSTEM,
    TEXT,
    UNKNOWN,
    VOICE_MESSAGE,
}
