/*
 * Forwards both ids and a nullable last event timestamp unchanged to api.getDialogEvents,
 * returning its result.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal suspend fun ChatApiImpl.getDialogEventsRequest(
    showcaseId: Long,
    conversationId: Long,
    lastEventTimestamp: Long?
) = api.getDialogEvents(showcaseId, conversationId, lastEventTimestamp)
