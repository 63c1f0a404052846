/*
 * Callback that hides the input reply preview. It emits InputReplyState.Hidden to the view model's
 * inputReplyState with tryEmit, which does not suspend.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.InputReplyState

class ChatConversationFragmentInitInputViewLambda1_7(
    private val fragment: ChatConversationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.chatConversationViewModel.inputReplyState.tryEmit(
            InputReplyState.Hidden
        )
    }
}
