/*
 * Starts a conversation whose opening message carries a location and reply id, reusing messageGuid
 * as the request guid. The success lambda destructures conversationId, clientId and the sending
 * response, skipping the third component, and records the ids through onPrechatSent before
 * anything else.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatLocation
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage
import ru.weldalix.chat.chatsdk.model.reply.Reply

internal suspend fun InputController.sendLocationOnSuccess(
    messageGuid: String,
    messageText: String,
    chatLocation: ChatLocation,
    reply: Reply?,
    onSuccess: (() -> Unit)?,
    onFailed: (() -> Unit)?,
    fakeMessage: ChatFakeLocationMessage?
) {
    startConversationInteractor.startChat(
        chatController.showcaseId,
        ChatConversationStartRequest(
            guid = messageGuid,
            text = messageText,
            location = chatLocation,
            replyId = reply?.eventId,
        ),
        { (conversationId, clientId, _, sendingResponse) ->
            chatController.onPrechatSent(clientId, conversationId)
            onSuccess?.invoke()
            // The fake message flips to SENT before onMessageSubmitted, which gets the same guid
            // and the server's sending response.
            fakeMessage?.state = ChatMessageWithLocationResponse.State.SENT
            chatController.onMessageSubmitted(messageGuid, sendingResponse, null, reply)
            onTextMessageSentSuccess(messageGuid)
            sendingPrechat = false
        },
        {
            onFailed?.invoke()
            // sendingPrechat is cleared on both branches, so neither outcome leaves it set.
            sendingPrechat = false
            fakeMessage?.let {
                onTextMessageSentFailed(it)
            }
        }
    )
}
