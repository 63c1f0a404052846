package ru.weldalix.chat.chatsdk.chatapi

//region - Mark as delivered
internal suspend fun ChatApiImpl.markDeliveredResponse(
    showcaseId: Long,
    conversationId: Long,
    eventId: Long
) = api.markDelivered(
    showcaseId = showcaseId,
    conversationId = conversationId,
    eventId = eventId
)
//endregion
