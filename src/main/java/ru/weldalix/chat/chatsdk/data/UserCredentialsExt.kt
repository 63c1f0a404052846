package ru.weldalix.chat.chatsdk.data

/**
 * Префикс ключей настроек одного пользователя одной витрины: при смене пользователя ключ другой.
 */
fun UserCredentials.getCredentialsKey(): String = "${url}_${showcaseId}_${crmId.orEmpty()}"
