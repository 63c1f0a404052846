/*
 * Attachment menu callback that forwards a photo choice to the fragment's
 * onAttachmentMenuItemClicked as AttachmentType.PHOTO.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.AttachmentType

class ChatConversationFragmentInitListenersLambda1(
    private val fragment: ChatConversationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onAttachmentMenuItemClicked(AttachmentType.PHOTO)
    }
}
