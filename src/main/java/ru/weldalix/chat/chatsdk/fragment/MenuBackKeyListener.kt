/*
 * Handles Back on the view it is set on, acting only on key release: it closes the chat menu if
 * shown and clears the input controller's flag, otherwise it passes Back to the activity.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.KeyEvent
import android.view.View

internal class MenuBackKeyListener(private val fragment: ChatConversationFragment):
    View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (fragment.chatMenu.rootLayout.visibility == View.VISIBLE) {
                fragment.chatMenu.hideMenu()
                fragment.inputController.chatMenuIsShow = false
                return true
            } else {
                // With the menu closed, Back goes to the activity, and the event is consumed.
                fragment.activity?.onBackPressed()
                return true
            }
        }
        // Other keys and the key-down of Back are left unhandled.
        return false
    }
}
