package ru.weldalix.chat.chatsdk.controller

/**
 * Экран, который показывает чат: ничего, анкету перед диалогом, диалог или ошибку.
 */
enum class ChatState {
    NONE,
    PRECHAT,
    DIALOG,
    ERROR,
}
