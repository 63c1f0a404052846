/*
 * Models the ways a request to email a chat's history can fail, as a closed set of cases passed to
 * the error callback; the HTTP-based cases keep the nullable status code and message.
 */
package ru.weldalix.chat.chatsdk.datasources.savechat

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebError

sealed class SaveChatApiError {
    data class ClientError(val errorCode: Int?, val errorMessage: String?) : SaveChatApiError()
    data class ServerError(val errorCode: Int?, val errorMessage: String?) : SaveChatApiError()
    data class GateError(val errorCode: Int?, val errorMessage: String?) : SaveChatApiError()
    data class FromServerError(val errorMessage: String?) : SaveChatApiError()
    /**
     * Built only from a non-empty list of field errors returned by the API.
     */
    data class InputError(val errorsList: List<ChatVisitorWebError>) : SaveChatApiError()
    object NetworkError : SaveChatApiError()
    data class UnknownError(val throwable: Throwable) : SaveChatApiError()
}
