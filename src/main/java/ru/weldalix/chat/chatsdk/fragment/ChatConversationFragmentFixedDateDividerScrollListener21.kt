/*
 * On scroll, asks the fixed date divider interactor for the divider date that matches the adapter
 * position and list items. When a date comes back, it emits the date to fixedDateDividerFlow and
 * then notifies the view model.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper

class ChatConversationFragmentFixedDateDividerScrollListener21(
    private val fragment: ChatConversationFragment
) : Function2<Int, List<ConversationListItemWrapper>, Unit> {
    override fun invoke(adapterPosition: Int, items: List<ConversationListItemWrapper>) {
        val chatConversationViewModel = fragment.chatConversationViewModel
        val fixedDateDividerFlow = chatConversationViewModel.fixedDateDividerFlow
        val newDateFromScroll =
            chatConversationViewModel.fixedDateDividerInteractor.getNewDateDividerDate(
                adapterPosition,
                items
            )
        // A null date leaves both the flow and the view model untouched.
        if (newDateFromScroll != null) {
            // tryEmit doesn't suspend and its result is ignored, so a value the flow can't take is
            // lost.
            fixedDateDividerFlow.tryEmit(newDateFromScroll)
            chatConversationViewModel.onFixedDateDividerChanged(adapterPosition, items)
        }
    }
}
