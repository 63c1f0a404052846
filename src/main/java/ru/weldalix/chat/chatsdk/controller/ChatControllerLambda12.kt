/*
 * An error callback for a rating request that picks the rating dialog state from the kind of
 * failure. An ErrorResponse with code 403 or 405 marks rating as skipped and logs it. A wrapped
 * EOFException hides the rating, and any other failure asks the fragment to show the rating again.
 */
package ru.weldalix.chat.chatsdk.controller

import android.util.Log
import java.io.EOFException
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.fragment.ChatFragment
import ru.weldalix.chat.chatsdk.model.RateDialogState

internal class ChatControllerLambda12
  (private val controller: ChatController) : Function1<Throwable, Unit> {

  override fun invoke(throwable: Throwable) {
    // These codes return before any listener event, so the fragment gets no REPEAT_SHOW_RATE for
    // them.
    if (throwable is ChatApiFailureError.ErrorResponse
      && (throwable.code == 403 || throwable.code == 405)
    ) {
      controller.showRateDialogState = RateDialogState.SKIPPED
      Log.e(TAG, throwable.errorMessage ?: "")
      return
    }
    // An Exception that wraps anything but EOFException skips onRequestError and falls through to
    // the repeat event; only failures of other types reach onRequestError.
    if (throwable is ChatApiFailureError.Exception) {
      if (throwable.throwable is EOFException) {
        controller.showRateDialogState = RateDialogState.HIDDEN
        val listener = controller.chatFragmentUIChangeListener
        if (listener != null) {
          listener.onEvent(ChatFragment.ChatFragmentChangeEventType.HIDE_RATING)
        }
        return
      }
    } else {
      controller.onRequestError(throwable)
    }
    val listener = controller.chatFragmentUIChangeListener
    if (listener != null) {
      listener.onEvent(ChatFragment.ChatFragmentChangeEventType.REPEAT_SHOW_RATE)
    }
  }

  companion object {
    private const val TAG = "ChatController"
  }
}
