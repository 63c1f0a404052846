package ru.weldalix.chat.chatsdk.fragment

import android.view.View

/**
 * По нажатию прокручивает список сообщений вниз
 */
class ScrollToBottomClickListener(
        private val fragment: ChatConversationFragment,
) : View.OnClickListener {

    /**
     * The clicked view is ignored; only the messages list is scrolled.
     */
    override fun onClick(v: View) {
        fragment.scrollToBottom()
    }
}
