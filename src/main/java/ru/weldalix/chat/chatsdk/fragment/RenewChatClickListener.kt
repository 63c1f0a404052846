/*
 * Saves the current input, then restarts the chat through the parent ChatFragment. After a lost
 * connection it marks the renewal as offline and starts a fake chat; otherwise it resets and
 * resyncs the chat state.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

/**
 * Сохраняет ввод и пересоздаёт чат
 */
class RenewChatClickListener(private val fragment: ChatConversationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.saveInput()
        val parentFragment = fragment.parentFragment
        // With any other parent, only the input is saved.
        if (parentFragment is ChatFragment) {
            if (parentFragment.isConnectionWasLost) {
                parentFragment.isChatWasRenewOffline = true
                parentFragment.startFakeChat()
            } else {
                parentFragment.resetChatState()
                parentFragment.syncChatState()
            }
        }
    }
}
