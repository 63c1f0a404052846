/*
 * Singleton ChatError that shares its simple name with ChatApiError's nested UserBlockedError.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object UserBlockedError : ChatError
