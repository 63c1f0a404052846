/*
 * Shows or hides the jump-to-latest button as the message list scrolls. Each scroll event checks
 * whether any item lies past the last visible position. If so, a hidden button is made visible and
 * slid up from 100 pixels below over 300 ms; otherwise a visible button is hidden at once. The
 * flag, which is reset on the idle or drag state, gates which scroll events are handled.
 */
package ru.weldalix.chat.chatsdk.fragment.chathelpers

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Слушатель прокрутки списка сообщений, который отвечает за анимации появления/исчезания кнопки
 * перехода к последнему сообщению
 *
 * @param controller контроллер кнопки
 */
internal class ScrollToBottomListener(
  private val controller: ScrollToBottomButtonController
) : RecyclerView.OnScrollListener() {

  private var isListenerEnabled = true

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      isListenerEnabled = true
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    if (!isListenerEnabled) {
      return
    }

    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
    val adapter = recyclerView.adapter ?: return

    val lastItem = layoutManager.findLastVisibleItemPosition()
    // Partly visible items count as visible here. With 20 items and a last visible position of 17,
    // 17 < 19 shows the button; an empty list gives -1 < -1, which hides it.
    val canScrollVertically = lastItem < adapter.itemCount - 1

    if (canScrollVertically) {
      if (
        controller.button.visibility == View.GONE &&
        controller.button.visibility != View.VISIBLE
      ) {
        controller.button.apply {
          // Задаётся начальное смещение для анимации появления снизу вверх
          translationY = 100f
          clearAnimation()
          visibility = View.VISIBLE

          animate()
            .translationY(0f)
            .setDuration(300)
            .start()
        }
      }
    } else if (
      controller.button.visibility == View.VISIBLE &&
      controller.button.visibility != View.GONE
    ) {
      controller.button.apply {
        visibility = View.GONE
        animate()
          .translationY(100f)
          .setDuration(300)
          .start()
      }
    }
  }
}
