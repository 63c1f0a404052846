/*
 * Success callback for a prechat send. It registers the prechat with its system part, submits the
 * first message without a reply, marks the text sent, clears sendingPrechat and unblocks the
 * buttons, then calls onSuccess before onComplete.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationStartResult

class SendMessagePrechatSuccess(
    private val controller: InputController,
    private val messageGuid: String,
    private val onSuccess: (() -> Unit)?,
    private val onComplete: (() -> Unit)?,
) : Function1<ChatConversationStartResult, Unit> {

    override fun invoke(result: ChatConversationStartResult) {
        // Components one, two and four are read, and the third is not used.
        val prechatMessageEntity = result.component1()
        val system = result.component2()
        val messageEntity = result.component4()
        controller.chatController.onPrechatSent(system, prechatMessageEntity)
        controller.chatController.onMessageSubmitted(messageGuid, messageEntity, null, null)
        controller.onTextMessageSentSuccess(messageGuid)
        controller.sendingPrechat = false
        controller.isButtonsBlocked = false
        onSuccess?.invoke()
        onComplete?.invoke()
    }
}
