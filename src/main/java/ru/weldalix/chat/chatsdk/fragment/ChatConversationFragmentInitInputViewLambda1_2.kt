/*
 * Send action for the input view. It sends the current text with any attached reply, stops the
 * visitor typing status, clears the attached file and notifies the view model.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.AttachController

class ChatConversationFragmentInitInputViewLambda1_2(
    private val fragment: ChatConversationFragment
) : () -> Unit {

    override fun invoke() {
        val inputController = fragment.inputController
        inputController.sendMessage(
            null,
            inputController.currentText,
            false,
            null,
            false,
            inputController.currentAttachedReply
        )
        val chatController = fragment.chatController
        // The pending stopTyping callback is removed so that it does not fire after typing was
        // already cleared here. A conversationId of 0 skips this step.
        if (chatController.conversationId != 0L && chatController.isTyping) {
            chatController.handler.removeCallbacks(chatController.stopTyping)
            chatController.isTyping = false
        }
        val inputController1: AttachController = fragment.inputController
        inputController1.attachedFile = null
        // onFormChanged runs after the file is cleared so that the form reflects the empty
        // attachment.
        inputController1.onFormChanged()
        fragment.chatConversationViewModel.onSendMessageByUser()
    }
}
