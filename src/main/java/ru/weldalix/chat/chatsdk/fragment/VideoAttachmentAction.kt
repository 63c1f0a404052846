/*
 * Asks the attachment view model for media, passing its video file config and video datasource
 * with the VIDEO attachment type.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.AttachmentType

class VideoAttachmentAction(private val fragment: ChatConversationFragment) : Function0<Unit> {
    override fun invoke() {
        with(fragment.attachmentViewModel) {
            requestForAttachmentMedia(videoAttachmentFileConfig, videoAttachmentDatasource, AttachmentType.VIDEO)
        }
    }
}
