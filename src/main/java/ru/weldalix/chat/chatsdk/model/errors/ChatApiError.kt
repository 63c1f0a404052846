/*
 * A sealed hierarchy of six API failure cases, so exhaustive when expressions must handle each
 * one. Two are data-free singletons, three carry an integer code with a nullable message, and one
 * wraps an Exception.
 */
package ru.weldalix.chat.chatsdk.model.errors

sealed class ChatApiError {

    data object NetworkError : ChatApiError()

    data object UserBlockedError : ChatApiError()

    data class ClientError(
        val errorCode: Int,
        val errorMessage: String?
    ) : ChatApiError()

    data class ServerError(
        val errorCode: Int,
        val errorMessage: String?
    ) : ChatApiError()

    /**
     * Inside this class body the unqualified names CommonError, ServerError and UnknownError
     * resolve to these nested cases rather than the top-level ChatError types.
     */
    data class CommonError(
        val code: Int,
        val errorMessage: String?,
    ) : ChatApiError()

    data class UnknownError(
        val throwable: Exception
    ) : ChatApiError()
}
