package com.sysavik.delivery.courier.chat.messages.ui.mappers

import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import java.util.Locale

/**
 * Maps a message's image or file to what the bubble, the quote and the input show; other payloads
 * have no attachment.
 */
class MessageContentUiMapper {

    fun mapContentToUi(payload: Message.Payload): AttachmentUi? = Companion.mapContentToUi(payload)

    companion object {
        fun mapContentToUi(payload: Message.Payload): AttachmentUi? = when (payload) {
            is Message.Payload.Image -> AttachmentUi.Image(payload.name, payload.state.toUi(), payload.url)
            is Message.Payload.File -> AttachmentUi.File(
                name = payload.name,
                state = payload.state.toUi(),
                url = payload.localPath ?: payload.url,
                size = formatSize(payload.size),
                type = payload.extension,
            )
            else -> null
        }

        // A file not downloaded yet is shown as a preview with a download button.
        private fun Message.Payload.State.toUi(): AttachmentUi.State = when (this) {
            Message.Payload.State.Loading -> AttachmentUi.State.Loading
            Message.Payload.State.Loaded -> AttachmentUi.State.Loaded
            Message.Payload.State.Error -> AttachmentUi.State.Error
            Message.Payload.State.PendingLoading -> AttachmentUi.State.Preview
        }

        private fun formatSize(bytes: Long): String = when {
            bytes < 1024 -> "$bytes Б"
            bytes < 1024 * 1024 -> "${bytes / 1024} КБ"
            else -> String.format(Locale("ru"), "%.1f МБ", bytes / (1024.0 * 1024.0))
        }
    }
}
