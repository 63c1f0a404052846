package ru.weldalix.chat.chatsdk.model

/**
 * Состояние запроса оценки диалога.
 */
enum class RateDialogState {
    HIDDEN,
    SHOWN,
    SKIPPED,
}
