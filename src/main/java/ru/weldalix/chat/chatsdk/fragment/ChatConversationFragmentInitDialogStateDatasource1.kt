/*
 * Builds a snapshot of the current dialog from the fragment's chat controller and input
 * controller, for callers that read dialog state through DialogStateDatasource.
 */
package ru.weldalix.chat.chatsdk.fragment

import java.util.Objects

import ru.weldalix.chat.chatsdk.model.CurrentDialogState
import ru.weldalix.chat.chatsdk.model.DialogInfo
import ru.weldalix.chat.chatsdk.model.OperatorInfo

class ChatConversationFragmentInitDialogStateDatasource1(
    val fragment: ChatConversationFragment
) : DialogStateDatasource {

    override fun getCurrentDialogState(): CurrentDialogState? {
        // A fragment with no parent yields null, so callers must handle a missing state.
        if (fragment.parentFragment == null) {
            return null
        }
        val chatController = fragment.chatController
        val conversation = chatController.conversation
        // The operator counts as assigned only when a conversation exists. A null chatEvents makes
        // requireNonNull throw NullPointerException instead of building a state.
        return CurrentDialogState(
            DialogInfo(
                chatController.showcaseId,
                chatController.conversationId
            ),
            OperatorInfo(
                chatController.operatorAccount,
                conversation != null && conversation.operatorAssigned
            ),
            chatController.showcase,
            chatController.isChatStarted(),
            fragment.inputController.isHidden,
            Objects.requireNonNull(chatController.chatEvents)
        )
    }
}
