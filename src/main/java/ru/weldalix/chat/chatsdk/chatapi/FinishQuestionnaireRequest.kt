/*
 * Delegates to api.finishQuestionnaire for a showcase and conversation, returning its result
 * unchanged.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal suspend fun ChatApiImpl.finishQuestionnaireRequest(showcaseId: Long, conversationId: Long) =
    api.finishQuestionnaire(showcaseId, conversationId)
