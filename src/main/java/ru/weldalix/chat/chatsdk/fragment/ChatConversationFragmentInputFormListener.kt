package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.AttachController

/**
 * Forwards AttachController input form changes to the fragment
 */
class ChatConversationFragmentInputFormListener(
        private val fragment: ChatConversationFragment

): AttachController.InputFormListener {

    /**
     * AttachController calls this when the input form changes. It only relays the call to the
     * fragment.
     */
    override fun onInputFormChanged() {
        fragment.onInputFormChanged()
    }
}
