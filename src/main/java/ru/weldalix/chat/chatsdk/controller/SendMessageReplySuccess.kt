/*
 * Success callback for a conversation-starting send that may answer an earlier message. It
 * registers the prechat with its system part, submits the first message with the reply attached,
 * marks the text sent, clears sendingPrechat and unblocks the buttons, then calls onSuccess before
 * onComplete.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationStartResult
import ru.weldalix.chat.chatsdk.model.reply.Reply

class SendMessageReplySuccess(
    private val controller: InputController,
    private val messageGuid: String,
    private val reply: Reply?,
    private val onSuccess: (() -> Unit)?,
    private val onComplete: (() -> Unit)?,
) : Function1<ChatConversationStartResult, Unit> {

    override fun invoke(result: ChatConversationStartResult) {
        val prechatMessageEntity = result.component1()
        val system = result.component2()
        val messageEntity = result.component4()
        controller.chatController.onPrechatSent(system, prechatMessageEntity)
        // Unlike SendMessagePrechatSuccess, the reply is passed here instead of null.
        controller.chatController.onMessageSubmitted(messageGuid, messageEntity, null, reply)
        controller.onTextMessageSentSuccess(messageGuid)
        controller.sendingPrechat = false
        controller.isButtonsBlocked = false
        onSuccess?.invoke()
        onComplete?.invoke()
    }
}
