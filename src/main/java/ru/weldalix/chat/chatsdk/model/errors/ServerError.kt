/*
 * Singleton ChatError that shares its simple name with ChatApiError's nested ServerError.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object ServerError : ChatError
