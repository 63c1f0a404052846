/*
 * Forwards a showcase id and a nullable conversation id to api.getAsrSettingsForGrps as given.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal suspend fun ChatApiImpl.getAsrSettingsForGrpsRequest(showcaseId: Long, conversationId: Long?) =
    api.getAsrSettingsForGrps(showcaseId, conversationId)
