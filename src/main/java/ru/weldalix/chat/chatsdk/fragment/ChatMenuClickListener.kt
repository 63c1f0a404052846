/*
 * On click, opens the chat menu and marks it shown in the input controller. It also hides the
 * keyboard and lets the clicked view's Back key close the menu through MenuBackKeyListener.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View
import ru.weldalix.chat.chatsdk.util.Utils

internal class ChatMenuClickListener(private val fragment: ChatConversationFragment): View.OnClickListener {
    override fun onClick(v: View) {
        fragment.onOverlapVoiceHelperView()
        fragment.chatMenu.showMenu()
        fragment.inputController.chatMenuIsShow = true
        Utils.hideKeyboard(fragment.activity)
        v.setOnKeyListener(MenuBackKeyListener(fragment))
    }
}
