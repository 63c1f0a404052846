/*
 * Sends a tapped suggestion's text as an ordinary message, not a button, with a fake message shown
 * and any reply currently attached. It then tells the view model that the user sent a message.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion

class SuggestionClickObserver(
    private val fragment: ChatConversationFragment
) : (ChatSuggestion) -> Unit {
    override fun invoke(suggestion: ChatSuggestion) {
        with(suggestion) {
            fragment.inputController.sendMessage(
                messageText = text,
                isButton = false,
                buttonValue = null,
                withoutFakeMessage = false,
                reply = fragment.inputController.currentAttachedReply
            )
            fragment.chatConversationViewModel.onSendMessageByUser()
        }
    }
}
