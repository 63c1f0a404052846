/*
 * Failure callback for the welcome step. It clears the loading flag and reports the error, then
 * signals WELCOME_FAILED if a fragment listener is attached.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.fragment.ChatFragment

class ChatControllerLambda23(
    private val controller: ChatController,
) : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        controller.isChatLoading = false
        controller.onRequestError(e)
        controller.chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.WELCOME_FAILED)
    }
}
