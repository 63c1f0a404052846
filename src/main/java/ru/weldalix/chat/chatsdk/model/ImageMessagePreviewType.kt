package ru.weldalix.chat.chatsdk.model

/**
 * Как показывать картинку в сообщении (атрибут темы nchat_image_message_preview_type: 0 CROP, 1 FULL).
 */
enum class ImageMessagePreviewType {
    CROP,
    FULL,
}
