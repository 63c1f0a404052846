package ru.weldalix.chat.chatsdk.data

/**
 * Данные, предоставленные пользователем в конкретной сессии
 */
data class UserPreferencesInput(
    val userCredentials: UserCredentials,
    val savedInput: SavedInput,
)
