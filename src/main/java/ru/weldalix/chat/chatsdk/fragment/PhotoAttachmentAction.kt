/*
 * Asks the attachment view model for media, passing its photo file config and photo datasource
 * with the PHOTO attachment type.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.AttachmentType

class PhotoAttachmentAction(private val fragment: ChatConversationFragment) : Function0<Unit> {
    override fun invoke() {
        with(fragment.attachmentViewModel) {
            requestForAttachmentMedia(photoAttachmentFileConfig, photoAttachmentDatasource, AttachmentType.PHOTO)
        }
    }
}
