package ru.weldalix.chat.chatsdk.ui

import ru.weldalix.chat.chatsdk.model.errors.ChatError

/**
 * Interface for providing human-readable errors
 */
interface IReadableErrorsFormatter {

    /**
     * Get human-readable error text
     */
    fun getReadableErrorText(error: ChatError): String?
}
