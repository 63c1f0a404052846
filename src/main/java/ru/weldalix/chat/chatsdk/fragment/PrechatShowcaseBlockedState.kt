/*
 * Switches the prechat screen between the normal form and a blocked-showcase notice. The error
 * view is hidden in both cases.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

class PrechatShowcaseBlockedState(private val fragment: PrechatFragment) {
    fun apply(type: ShowcaseBlockedType) {
        when (type) {
            is ShowcaseBlockedType.None -> {
                fragment.showcaseBlockedView.visibility = View.GONE
                fragment.errorView.visibility = View.GONE
                fragment.prechatView.visibility = View.VISIBLE
            }
            is ShowcaseBlockedType.Blocked -> {
                // A Blocked value without its own message falls back to the default string
                // resource, so the notice always has text.
                val blockMessage =
                    type.blockedMessage
                        ?: fragment.resources.getString(R.string.nchat_blocked_showcase_default_message)
                fragment.errorView.visibility = View.GONE
                fragment.prechatView.visibility = View.GONE
                // The text is set before the notice becomes visible.
                fragment.showcaseBlockedTextView.text = blockMessage
                fragment.showcaseBlockedView.visibility = View.VISIBLE
            }
        }
    }
}
