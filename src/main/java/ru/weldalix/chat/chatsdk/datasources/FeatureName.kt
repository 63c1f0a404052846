package ru.weldalix.chat.chatsdk.datasources

/**
 * Возможности чата, включаемые атрибутами темы.
 */
enum class FeatureName {
    ARE_MESSAGES_GROUPED_BY_DATE,
    IS_VIDEO_CALL_AVAILABLE,
    IS_RECORD_MESSAGES_AVAILABLE,
}
