package ru.weldalix.chat.chatsdk.model

/**
 * Для чего запрашивается разрешение; по нему выбирается текст отказа.
 */
enum class PermissionType {
    LOCATION,
    PHOTO,
    VIDEO,
    RECORD_AUDIO,
    VIDEO_CALL,
}
