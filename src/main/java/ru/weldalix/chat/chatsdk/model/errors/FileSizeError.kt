/*
 * Internal ChatError case carrying the maximum size limit as a Long.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal data class FileSizeError(val maxSize: Long) : ChatError
