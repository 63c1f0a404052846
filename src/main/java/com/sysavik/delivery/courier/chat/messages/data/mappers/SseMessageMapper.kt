/*
 * Turns messages pushed over server-sent events into domain payloads and supplies the support
 * member as their author. Attachments take precedence over metadata, and suggestion metadata is
 * handed to SuggestDtoMapper.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.messages.data.storage.ChatUserStorage
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.sse.domain.model.SseMessage
import com.sysavik.delivery.courier.chat.utils.buildFileUrl

internal class SseMessageMapper(
    private val chatConfigProvider: ChatConfigProvider,
    private val userStorage: ChatUserStorage,
    private val suggestDtoMapper: SuggestDtoMapper
) {

    /**
     * Resolved once on first use and then reused for every file URL.
     */
    private val baseUrl by lazy {
        chatConfigProvider.configParams.baseUrl
    }

    /**
     * The author of incoming messages: the support user.
     */
    val operator by lazy {
        // Looked up once in user storage on first access and cached, so later changes to the
        // stored support user are not picked up.
        userStorage.getUser(ChatMember.ChatRole.SUPPORT)
    }

    /**
     * Because `when` takes only the first matching branch, a non-empty attachment list whose first
     * item is neither File nor Image skips the metadata checks and returns null.
     */
    fun getPayload(message: SseMessage): Message.Payload? {
        val attachments = message.attachments
        val metadata = message.data
        when {
            !attachments.isNullOrEmpty() -> {
                val attachment = attachments.firstOrNull()
                if (attachment is SseMessage.Attachment.File) {
                    val fileUrl = buildFileUrl(baseUrl, attachment.id)
                    val fileName = attachment.name
                    val separatorDotIndex = fileName.lastIndexOf('.')
                    val nameWithoutExtension: String
                    val extension: String
                    // The same dot rule as MessageDtoMapper: "a.txt" splits into "a" and "txt",
                    // while "notes" or "notes." keeps the whole name with an empty extension.
                    if (separatorDotIndex > 0 && separatorDotIndex < fileName.length - 1) {
                        nameWithoutExtension = fileName.substring(0, separatorDotIndex)
                        extension = fileName.substring(separatorDotIndex + 1)
                    } else {
                        nameWithoutExtension = fileName
                        extension = ""
                    }
                    return Message.Payload.File(
                        name = nameWithoutExtension,
                        extension = extension,
                        url = fileUrl,
                        size = attachment.size
                    )
                } else if (attachment is SseMessage.Attachment.Image) {
                    val fileUrl = buildFileUrl(baseUrl, attachment.id)
                    return Message.Payload.Image(
                        url = fileUrl,
                        size = attachment.size,
                        name = attachment.name
                    )
                }
            }
            // Reached only with no attachments: missing or empty metadata gives Undefined, not
            // null.
            metadata.isNullOrEmpty() -> return Message.Payload.Undefined
            // May still return null if the suggestion JSON fails to parse.
            metadata.containsKey("suggests") ->
                return suggestDtoMapper.map(metadata)
        }
        // Metadata that is present but has no "suggests" key ends here.
        return null
    }
}
