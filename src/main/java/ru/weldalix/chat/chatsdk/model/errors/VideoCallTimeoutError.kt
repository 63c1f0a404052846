/*
 * Declares an internal data-free singleton ChatError case, compared by identity.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object VideoCallTimeoutError : ChatError
