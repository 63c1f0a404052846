package ru.weldalix.chat.chatsdk.model

/**
 * Что прикрепляется к сообщению.
 */
enum class AttachmentType {
    PHOTO,
    VIDEO,
    FILE,
}
