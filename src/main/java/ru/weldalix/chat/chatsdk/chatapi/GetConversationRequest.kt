/*
 * Delegates to api.getConversation with the showcase and conversation ids, returning its result.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal suspend fun ChatApiImpl.getConversationRequest(showcaseId: Long, conversationId: Long) =
    api.getConversation(showcaseId, conversationId)
