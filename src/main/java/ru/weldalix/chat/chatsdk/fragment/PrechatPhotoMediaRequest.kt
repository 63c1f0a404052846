/*
 * Action that asks the attachment view model for photo media. It passes the view model's own photo
 * file config and data source.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.AttachmentType

class PrechatPhotoMediaRequest(private val fragment: PrechatFragment) : () -> Unit {
    override fun invoke() {
        fragment.attachmentViewModel.requestForAttachmentMedia(
            fragment.attachmentViewModel.photoAttachmentFileConfig,
            fragment.attachmentViewModel.photoAttachmentDatasource,
            AttachmentType.PHOTO
        )
    }
}
