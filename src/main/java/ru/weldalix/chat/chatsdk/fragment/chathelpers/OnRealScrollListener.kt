/*
 * Reports conversation list scrolling only while the last item is not fully on screen. Each scroll
 * event reads the first visible and last completely visible positions from the layout manager.
 * When both positions exist and the end is not fully shown, it passes the first position and the
 * adapter's current list to the optional callback.
 */
package ru.weldalix.chat.chatsdk.fragment.chathelpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper

/**
 * Слушатель скролла, который вызывает обработчик, только если последний элемент списка виден не полностью
 */
internal class OnRealScrollListener(
  private val onRealScrollListener: ((firstVisiblePosition: Int, currentList: List<ConversationListItemWrapper>) -> Unit)? = null,
) : RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
    val conversationAdapter = recyclerView.adapter as ConversationAdapter?

    if (conversationAdapter != null && layoutManager != null && conversationAdapter.itemCount != 0) {
      val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
      val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

      // With 10 items, a last fully visible position of 8 passes (8 < 9) and the callback runs; at
      // 9 the end is fully in view and nothing is reported.
      if (
        firstVisibleItemPosition != RecyclerView.NO_POSITION &&
        lastVisibleItemPosition != RecyclerView.NO_POSITION &&
        lastVisibleItemPosition < conversationAdapter.itemCount - 1
      ) {
        onRealScrollListener?.invoke(
          firstVisibleItemPosition,
          conversationAdapter.listDiffer.currentList,
        )
      }
    }
  }
}
