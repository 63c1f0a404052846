package ru.weldalix.chat.chatsdk.data

/**
 * Данные, предоставленные пользователем в текстовых полях Имя и Email
 */
data class UserPreferencesEmail(
    val name: String?,
    val email: String?,
)
