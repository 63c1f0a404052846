/*
 * Forwards a message button click's event id, message id, button id and optional url unchanged to
 * the view model's click handler.
 */
package ru.weldalix.chat.chatsdk.fragment

class MessageButtonClickObserver(
    private val fragment: ChatConversationFragment
) : (Long, String, String, String?) -> Unit {
    override fun invoke(
        eventId: Long,
        messageId: String,
        buttonId: String,
        url: String?
    ) {
        fragment.chatConversationViewModel.onMessageButtonClicked(
            eventId,
            messageId,
            buttonId,
            url
        )
    }

}
