/*
 * Forwards a showcase id and attribute map unchanged to api.authorizeUser and returns its result.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal suspend fun ChatApiImpl.authorizeUserRequest(
    showcaseId: Long,
    attributes: Map<String, String>
) = api.authorizeUser(showcaseId, attributes)
