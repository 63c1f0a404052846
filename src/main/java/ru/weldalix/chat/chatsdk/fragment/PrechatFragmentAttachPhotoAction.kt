/*
 * Menu action that passes a tap to the fragment's attachment handler with the photo attachment
 * type.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.AttachmentType

internal class PrechatFragmentAttachPhotoAction constructor(
    private val fragment: PrechatFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.onAttachmentMenuItemClicked(AttachmentType.PHOTO)
    }
}
