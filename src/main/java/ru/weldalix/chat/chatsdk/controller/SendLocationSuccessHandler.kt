/*
 * Success callback for a location send: it calls the caller's hook, marks any fake message SENT,
 * then passes the server event to onMessageSubmitted and confirms the guid.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage
import ru.weldalix.chat.chatsdk.model.reply.Reply

internal class SendLocationSuccessHandler(
    private val controller: InputController,
    private val onSuccess: (() -> Unit)?,
    private val fakeMessage: ChatFakeLocationMessage?,
    private val messageGuid: String,
    private val reply: Reply?
) : (ChatEventDto) -> Unit {
    override fun invoke(sentMessageDto: ChatEventDto) {
        onSuccess?.invoke()
        fakeMessage?.state = ChatMessageWithLocationResponse.State.SENT
        // Unlike sendLocationOnSuccess, no conversation ids are recorded here and sendingPrechat
        // is left untouched.
        controller.chatController.onMessageSubmitted(messageGuid, sentMessageDto, null, reply)
        controller.onTextMessageSentSuccess(messageGuid)
    }
}
