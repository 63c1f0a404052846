/*
 * Takes the first component of a Reply and asks the fragment to scroll to the chat event with that
 * id.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.reply.Reply

/**
 * Прокручивает список к событию, на которое ссылается ответ
 */
class ChatConversationFragmentCreateConversationAdapter3(
    private val fragment: ChatConversationFragment
) : Function1<Reply, Unit> {
    override fun invoke(reply: Reply) {
        val scrollToId = reply.component1()
        fragment.scrollToChatEvent(
            scrollToId
        )
    }
}
