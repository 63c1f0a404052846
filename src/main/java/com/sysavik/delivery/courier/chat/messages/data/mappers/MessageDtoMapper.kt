/*
 * Maps gateway attachment DTOs to domain message payloads. It builds each file URL from the
 * configured base URL and the attachment id, and splits file names into a base name and an
 * extension.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayAttachment
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayFileTypes
import com.sysavik.delivery.courier.chat.utils.buildFileUrl

internal class MessageDtoMapper(
    private val chatConfigProvider: ChatConfigProvider,
    val suggestDtoMapper: SuggestDtoMapper,
    val blockReplyDtoParser: BlockReplyDtoParser
) {

    /**
     * Read from the config provider on first access and then cached, so the config must be ready
     * before the first attachment is mapped.
     */
    val baseUrl by lazy {
        chatConfigProvider.configParams.baseUrl
    }

    fun mapAttachmentFromDto(
        type: MessageGatewayFileTypes,
        attachments: List<MessageGatewayAttachment>
    ): Message.Payload {
        // Only the first attachment is used; an empty list yields Undefined.
        val attachment = attachments.firstOrNull() ?: return Message.Payload.Undefined
        val fileUrl = buildFileUrl(baseUrl, attachment.id)
        return when (type) {
            MessageGatewayFileTypes.IMAGE -> Message.Payload.Image(
                url = fileUrl,
                size = attachment.propertySize?.toLongOrNull() ?: 0,
                name = attachment.name
            )
            MessageGatewayFileTypes.FILE -> {
                val fileName = attachment.name
                val separatorDotIndex = fileName.lastIndexOf('.')
                val nameWithoutExtension: String
                val extension: String
                // The split needs a dot that is neither first nor last: "report.pdf" gives index
                // 6, so "report" and "pdf"; ".bashrc" (index 0) and "file." (index 4 in 5 chars)
                // keep the whole name and an empty extension.
                if (separatorDotIndex > 0 && separatorDotIndex < fileName.length - 1) {
                    nameWithoutExtension = fileName.substring(0, separatorDotIndex)
                    extension = fileName.substring(separatorDotIndex + 1)
                } else {
                    nameWithoutExtension = fileName
                    extension = ""
                }
                Message.Payload.File(
                    name = nameWithoutExtension,
                    extension = extension,
                    url = fileUrl,
                    size = attachment.propertySize?.toLongOrNull() ?: 0
                )
            }
            else -> Message.Payload.Undefined
        }
    }
}
