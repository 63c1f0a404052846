/*
 * A callback that ignores its result, marks the rating dialog state as hidden and asks the
 * fragment listener to hide the rating.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.fragment.ChatFragment
import ru.weldalix.chat.chatsdk.model.RateDialogState

internal class ChatControllerLambda11
  (private val controller: ChatController) : Function1<Any?, Unit> {

  override fun invoke(result: Any?) {
    controller.showRateDialogState = RateDialogState.HIDDEN
    val listener = controller.chatFragmentUIChangeListener
    // With no listener attached, only the state changes and no event is sent.
    listener?.onEvent(ChatFragment.ChatFragmentChangeEventType.HIDE_RATING)
  }
}
