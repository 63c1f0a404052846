/*
 * Forwards every fragment result, with its request key and bundle, to the owning conversation
 * fragment's onFragmentResultReceived.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

class ChatConversationResultListener(
    private val fragment: ChatConversationFragment
): FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        fragment.onFragmentResultReceived(requestKey, result)
    }
}
