/*
 * Forwards a dropdown button press by wrapping the ticket id and all of its buttons in a
 * DropdownDialogInfo for the view model's channel.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.DropdownDialogInfo
import ru.weldalix.chat.chatsdk.model.event.ChatMessageButton

/**
 * Вызывается при нажатии на кнопку с дропдаун меню
 */
class ChatConversationFragmentCreateConversationAdapter4(
    private val fragment: ChatConversationFragment
) : Function2<Long, List<ChatMessageButton>, Unit> {
    override fun invoke(ticketId: Long, allItems: List<ChatMessageButton>) {
        val chatConversationViewModel = fragment.chatConversationViewModel
        // trySend doesn't suspend, and its result is ignored, so a value the channel can't accept
        // is dropped.
        chatConversationViewModel.openDropdownButtonListChannel.trySend(DropdownDialogInfo(ticketId, allItems))
    }
}
