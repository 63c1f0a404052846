/*
 * Action that asks the attachment view model for video media. It passes the view model's own video
 * file config and data source.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.AttachmentType

class PrechatVideoMediaRequest(private val fragment: PrechatFragment) : () -> Unit {
    override fun invoke() {
        fragment.attachmentViewModel.requestForAttachmentMedia(
            fragment.attachmentViewModel.videoAttachmentFileConfig,
            fragment.attachmentViewModel.videoAttachmentDatasource,
            AttachmentType.VIDEO
        )
    }
}
