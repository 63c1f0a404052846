/*
 * Toggles the input view's attach control between visible and gone, and skips this when either is
 * null.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

class AttachVisibilityObserver(
    private val fragment: ChatConversationFragment
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.inputView?.attach?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
