package ru.weldalix.chat.chatsdk.model.errors

/**
 * Ошибка, которую чат показывает пользователю.
 */
sealed interface ChatError
