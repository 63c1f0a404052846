package ru.weldalix.chat.chatsdk.chatapi

//region - Questionnaire
internal suspend fun ChatApiImpl.getQuestionnaireResponse(showcaseId: Long, conversationId: Long) =
    api.getQuestionnaire(showcaseId, conversationId)
//endregion
