/*
 * Passes a message-block button press unchanged to the view model's onMessageButtonClicked: the
 * message id, button id, button text and optional value.
 */
package ru.weldalix.chat.chatsdk.fragment

/**
 * Вызывается при нажатии на кнопку блока сообщения
 */
class ChatConversationFragmentCreateConversationAdapter61(
    private val fragment: ChatConversationFragment
) : Function4<Long, String, String, String?, Unit> {
    override fun invoke(messageId: Long, buttonId: String, buttonText: String, buttonValue: String?) {
        fragment.chatConversationViewModel.onMessageButtonClicked(
            messageId,
            buttonId,
            buttonText,
            buttonValue
        )
    }
}
