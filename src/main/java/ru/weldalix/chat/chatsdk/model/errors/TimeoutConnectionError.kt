/*
 * Declares an internal singleton ChatError case that carries no extra data.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object TimeoutConnectionError : ChatError
