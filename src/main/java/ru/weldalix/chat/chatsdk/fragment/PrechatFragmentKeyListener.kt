package ru.weldalix.chat.chatsdk.fragment

import android.view.KeyEvent
import android.view.View

class PrechatFragmentKeyListener(private val fragment: PrechatFragment) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only key release acts, so one press of Back triggers once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // An open menu takes Back and consumes it. Otherwise the activity handles Back, and
            // the event is consumed as well.
            if (fragment.chatMenu != null && fragment.chatMenu!!.rootLayout.visibility == View.VISIBLE) {
                fragment.chatMenu?.hideMenu()
                return true
            } else {
                fragment.requireActivity().onBackPressed()
                return true
            }
        }
        return false
    }
}
