/*
 * Ignores its string argument. It opens the chat menu, hides the keyboard, and then gives focus to
 * the view.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

import ru.weldalix.chat.chatsdk.util.Utils

class PrechatViewFocusCallback(
    private val fragment: PrechatFragment,
    private val view: View
) : (String) -> String {
    override fun invoke(o: String): String {
        fragment.chatMenu?.showMenu()
        Utils.hideKeyboard(fragment.requireActivity())
        // Key events reach only a focused view, so the view is made focusable before the Back
        // listener is set.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(PrechatFragmentKeyListener(fragment))
        return ""
    }
}
