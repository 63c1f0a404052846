package ru.weldalix.chat.chatsdk.chatapi

//region - Chat history
internal suspend fun ChatApiImpl.getHistoryConversationResponse(
    showcaseId: Long,
    page: Long
) = api.getHistoryConversation(showcaseId, page)
//endregion
