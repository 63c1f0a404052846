/*
 * Recomputes the pinned date from the first visible row of the message list. It does nothing if
 * the adapter is not a ConversationAdapter, the view is gone, no row is visible or the pinned date
 * is turned off.
 */
package ru.weldalix.chat.chatsdk.fragment

import androidx.recyclerview.widget.RecyclerView

import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter

/**
 * После прокрутки к новым сообщениям плавающая дата берётся у первого видимого элемента списка.
 */
class ScrollAfterDateChangedRunnable(private val fragment: ChatConversationFragment) : Runnable {
    override fun run() {
        val adapter = fragment.messagesList.adapter as? ConversationAdapter ?: return
        val first = fragment.messagesListLayoutManager.findFirstVisibleItemPosition()
        if (!fragment.isViewAlive || first == RecyclerView.NO_POSITION ||
            !fragment.chatConversationViewModel.fixedDateDividerInteractor.isFixedDateDividerEnabled()) return
        ChatConversationFragmentFixedDateDividerScrollListener21(fragment).invoke(first, adapter.listDiffer.currentList)
    }
}
