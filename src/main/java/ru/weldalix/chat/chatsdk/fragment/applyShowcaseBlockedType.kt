/*
 * Switches the conversation screen between the normal chat layout and a blocked-showcase error
 * view. Only one of the two is visible at a time.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

fun ChatConversationFragment.applyShowcaseBlockedType(type: ShowcaseBlockedType) {
    when(type){
        is ShowcaseBlockedType.None -> {
            chatDialogLayout.visibility = View.VISIBLE
            showcaseBlockedErrorView.visibility = View.GONE
        }
        is ShowcaseBlockedType.Blocked -> {
            // The default message from resources is used when the blocked type carries no message
            // of its own.
            val text = type.blockedMessage ?: resources.getString(R.string.nchat_blocked_showcase_default_message)
            chatDialogLayout.visibility = View.GONE
            showcaseBlockedErrorText.text = text
            showcaseBlockedErrorView.visibility = View.VISIBLE
        }
    }
}
