package ru.weldalix.chat.chatsdk.fragment

import android.view.View

/**
 * Только обращается к контроллеру чата, других действий по нажатию нет
 */
class ChatControllerClickListener(private val fragment: ChatConversationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.chatController
    }
}
