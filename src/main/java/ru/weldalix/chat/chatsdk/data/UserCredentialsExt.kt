package ru.weldalix.chat.chatsdk.data

/**
 * Префикс ключей настроек одного пользователя одной витрины, как его строит ChatController:
 * "apiHost_showcaseId_token" (токен важнее crmId), без пользователя "apiHost_showcaseId".
 */
fun UserCredentials.getCredentialsKey(): String {
    val userData = token ?: crmId ?: ""
    return if (userData.isNotEmpty()) "${url}_${showcaseId}_$userData" else "${url}_$showcaseId"
}
