package ru.weldalix.chat.chatsdk.data

/**
 * Предоставляет данные, предоставленные пользователем для взаимодействия с чатом
 */
interface UserPreferencesRepository {

    /**
     * Получение ключа учетных данных, под которым хранятся данные
     */
    fun getUserCredentialsKey(): String?

    /**
     * Получение данных, предоставленных пользователем в текстовых полях Имя И Email
     */
    fun getUserPreferencesEmail(email: UserPreferencesEmail): String?

    /**
     * Получение сохранённого ввода пользователя (текста и ответа) в конкретной сессии
     */
    fun getUserPreferencesInput(credentials: UserCredentials): SavedInput?

    /**
     * Получение данных соглашения сессии
     */
    fun getUserPreferencesAgreement(credentials: UserCredentials): Boolean

    /**
     * Сохранение данных, предоставленных пользователем в текстовых полях Имя И Email
     */
    fun saveUserPreferencesEmail(email: UserPreferencesEmail)

    /**
     * Сохранение данных, предоставленных пользователем в конкретной сессии
     */
    fun saveUserPreferencesInput(input: UserPreferencesInput)

    /**
     * Установка признака соглашения пользователя в конкретной сессии
     */
    fun setUserPreferencesAgreement(credentials: UserCredentials, agreed: Boolean)

    /**
     * Удаление данных, предоставленных пользователем в конкретной сессии
     */
    fun removeUserPreferencesInput(credentials: UserCredentials)
}
