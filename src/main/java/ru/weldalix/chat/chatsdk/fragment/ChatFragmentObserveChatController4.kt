/*
 * Shows or hides the video-call and save-chat buttons according to a boolean from the chat
 * controller.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class ChatFragmentObserveChatController4(
    private val fragment: ChatFragment,
) {
    suspend fun invoke(value: Boolean) {
        with(fragment) {
            // True defers to the fragment's sync rules, while false hides both buttons outright;
            // without a holder, the false branch does nothing.
            if (value) {
                syncVideoCallButtonVisibility()
                syncSaveChatVisibility()
            } else {
                chatHolder?.videoCallButton?.visibility = View.GONE
                chatHolder?.saveChatButton?.visibility = View.GONE
            }
        }
    }
}
