package ru.weldalix.chat.chatsdk.fragment.chathelpers

import androidx.recyclerview.widget.RecyclerView

import ru.weldalix.chat.chatsdk.ui.view.ScrollToBottomButton

/**
 * Контроллер кнопки перехода к последнему сообщению
 *
 * @param button кнопка для перехода
 * @param recyclerView список сообщений
 */
internal class ScrollToBottomButtonController(
  val button: ScrollToBottomButton,
  val recyclerView: RecyclerView,
)
