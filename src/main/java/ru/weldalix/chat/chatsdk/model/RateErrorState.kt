package ru.weldalix.chat.chatsdk.model

/**
 * Ошибка отправки оценки.
 */
enum class RateErrorState {
    NONE,
}
