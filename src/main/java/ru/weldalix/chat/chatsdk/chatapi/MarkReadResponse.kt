package ru.weldalix.chat.chatsdk.chatapi

//region - Mark as read
internal suspend fun ChatApiImpl.markReadResponse(
    showcaseId: Long,
    conversationId: Long,
    eventId: Long
) = api.markRead(
    showcaseId = showcaseId,
    conversationId = conversationId,
    eventId = eventId
)
//endregion
