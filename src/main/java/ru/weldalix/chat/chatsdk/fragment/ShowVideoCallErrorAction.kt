/*
 * No-argument action that reports a video-call permission error through the chat controller's
 * error display.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.PermissionType
import ru.weldalix.chat.chatsdk.model.errors.PermissionError

internal class ShowVideoCallErrorAction(
    private val fragment: ChatFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.chatController.showErrorMessage(PermissionError(PermissionType.VIDEO_CALL))
    }
}
