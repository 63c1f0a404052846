/*
 * Failure callback for a prechat send: it clears sendingPrechat, unblocks the buttons, then calls
 * onFailed before onComplete, and the ChatError is not inspected.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.errors.ChatError

class SendMessagePrechatFailure(
    private val controller: InputController,
    private val onFailed: (() -> Unit)?,
    private val onComplete: (() -> Unit)?,
) : Function1<ChatError, Unit> {

    override fun invoke(error: ChatError) {
        controller.sendingPrechat = false
        controller.isButtonsBlocked = false
        onFailed?.invoke()
        onComplete?.invoke()
    }
}
