/*
 * Chat API failures as a sealed Throwable, so they can be thrown and matched exhaustively: a code
 * with a message, a list of visitor errors, or a wrapped throwable.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebError

sealed class ChatApiFailureError : Throwable() {

    abstract val errorMessage: String?

    data class ErrorResponse(
        override val errorMessage: String?,
        val code: Int
    ) : ChatApiFailureError()

    data class CommonErrors(
        override val errorMessage: String?,
        val errors: List<ChatVisitorWebError>
    ) : ChatApiFailureError()

    /**
     * Its message comes from the wrapped throwable and may be null; here the name shadows
     * kotlin.Exception.
     */
    data class Exception(val throwable: Throwable) : ChatApiFailureError() {
        override val errorMessage: String? = throwable.message
    }
}
