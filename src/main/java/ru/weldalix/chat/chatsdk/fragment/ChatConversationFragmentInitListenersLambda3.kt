/*
 * Attachment menu callback that forwards a file choice to the fragment's
 * onAttachmentMenuItemClicked as AttachmentType.FILE.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.AttachmentType

class ChatConversationFragmentInitListenersLambda3(
    private val fragment: ChatConversationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onAttachmentMenuItemClicked(AttachmentType.FILE)
    }
}
