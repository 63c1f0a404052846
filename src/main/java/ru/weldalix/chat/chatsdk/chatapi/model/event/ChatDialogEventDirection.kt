package ru.weldalix.chat.chatsdk.chatapi.model.event

/**
 * Направление события: от посетителя, к посетителю или без направления (системные события).
 */
enum class ChatDialogEventDirection {
    NONE,
    TO_VISITOR,
    FROM_VISITOR,
}
