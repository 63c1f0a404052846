/*
 * Builds a DialogInfo from the chat controller's current showcase id and conversation id, read
 * anew on each call.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.DialogInfo

class OnStartRecordingDialogInfo(private val fragment: ChatConversationFragment) : Function0<DialogInfo> {
    override fun invoke(): DialogInfo {
        return with(fragment.chatController) {
            DialogInfo(showcaseId, conversationId)
        }
    }
}
