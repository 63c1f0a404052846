/*
 * Error callback for a location send that notifies the caller's hook and then the controller's
 * submitFailedListener with the error.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage

internal class SendLocationFailureHandler(
    private val onFailed: (() -> Unit)?,
    private val controller: InputController,
    private val fakeMessage: ChatFakeLocationMessage?
) : (ChatError) -> Unit {
    override fun invoke(error: ChatError) {
        onFailed?.invoke()
        controller.submitFailedListener?.invoke(error)
        // Only a present fake message reaches onTextMessageSentFailed and onFormChanged; with
        // null, the form is not refreshed.
        fakeMessage?.let {
            controller.onTextMessageSentFailed(it)
            controller.onFormChanged()
        }
    }
}
