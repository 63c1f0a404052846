/*
 * Singleton ChatError that shares its simple name with ChatApiError's nested UnknownError.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object UnknownError : ChatError
