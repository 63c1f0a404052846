/*
 * Closed set of support chat failures, each a Throwable so it can be thrown or carried in a
 * Result; the file variants pass their message through.
 */
package com.sysavik.delivery.courier.chat.messages.domain.models.errors

sealed class SupportChatException(override val message: String?): Throwable(message) {
    /**
     * Always carries a null message.
     */
    class NetworkException: SupportChatException(null)

    class InvalidFile(message: String?) : SupportChatException(message)

    class FileTooLarge(message: String?) : SupportChatException(message)

    class UnsupportedFileExtension(message: String?) : SupportChatException(message)

    class OpenFile(message: String?) : SupportChatException(message)
}
