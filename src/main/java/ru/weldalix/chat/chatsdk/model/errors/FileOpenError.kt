/*
 * Declares an internal data-free singleton implementing ChatError, compared by identity.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object FileOpenError : ChatError
