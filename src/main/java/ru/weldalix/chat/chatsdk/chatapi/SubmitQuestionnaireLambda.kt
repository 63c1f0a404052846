/*
 * Wraps one questionnaire submission as a callable object that holds the showcase, conversation
 * and answers until invoked.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatQuestionnaireSubmitRequest

internal class SubmitQuestionnaireLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long,
    private val answers: ChatQuestionnaireSubmitRequest
) {

    /**
     * Returns the API's result as is; nothing here catches failures, so they reach the caller.
     */
    suspend operator fun invoke() = chatApi.api.submitQuestionnaire(showcaseId, conversationId, answers)
}
