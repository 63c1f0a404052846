package ru.weldalix.chat.chatsdk.datasources.questionnaire

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebError

/**
 * Closed set of failures passed to questionnaire callbacks, so a when over them needs no else
 * branch.
 */
sealed class QuestionnaireApiError {

    /**
     * Represents form input error
     *
     * @param errorsList list of [ChatVisitorWebError]
     */
    data class InputError(val errorsList: List<ChatVisitorWebError>) : QuestionnaireApiError()

    /**
     * Represents server error
     */
    data class ServerError(val errorCode: Int?, val errorMessage: String?) : QuestionnaireApiError()

    /**
     * Represents client error
     */
    data class ClientError(val errorCode: Int?, val errorMessage: String?) : QuestionnaireApiError()

    /**
     * Represents unknown error type
     */
    data class UnknownError(val throwable: Throwable) : QuestionnaireApiError()

    /**
     * Represents network error
     */
    object NetworkError : QuestionnaireApiError()
}
