/*
 * Failure callback that reports the optional placeholder through onTextMessageSentFailed, clears
 * sendingPrechat and unblocks the buttons, then calls onFailed before onComplete.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessage

class SendMessageReplyFailure(
    private val fakeMessage: ChatFakeMessage?,
    private val controller: InputController,
    private val onFailed: (() -> Unit)?,
    private val onComplete: (() -> Unit)?,
) : Function1<ChatError, Unit> {

    override fun invoke(error: ChatError) {
        // Without a placeholder, only the flags and callbacks are handled.
        fakeMessage?.let { controller.onTextMessageSentFailed(it) }
        controller.sendingPrechat = false
        controller.isButtonsBlocked = false
        onFailed?.invoke()
        onComplete?.invoke()
    }
}
