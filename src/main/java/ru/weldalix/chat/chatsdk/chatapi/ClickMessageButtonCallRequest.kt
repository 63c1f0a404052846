/*
 * Passes the showcase id, conversation id and click event request straight to
 * api.clickMessageButton, returning whatever that call yields.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest

internal suspend fun ChatApiImpl.clickMessageButtonCallRequest(
    showcaseId: Long,
    conversationId: Long,
    buttonInfo: ClickEventRequest
) = api.clickMessageButton(showcaseId, conversationId, buttonInfo)
