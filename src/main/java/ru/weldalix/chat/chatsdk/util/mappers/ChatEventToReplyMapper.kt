/*
 * Builds a Reply from a chat event. It copies the id, direction and type, picks an author name,
 * and takes text and an attachment only when the event's concrete subclass carries them. Default
 * names come from the resource manager, and server file URLs are built with apiHost. The class
 * extends FromToMapper but declares its own map method.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.getUrl
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.model.reply.ReplyAttachment
import ru.weldalix.chat.chatsdk.util.ResourceManagerImpl

class ChatEventToReplyMapper(
    private val resourceManager: ResourceManagerImpl,
    private val apiHost: String
) : FromToMapper<ChatEvent, Reply>() {
    fun map(from: ChatEvent) = Reply(
        eventId = from.id,
        direction = from.direction,
        authorName = if (from.direction != ChatDialogEventDirection.FROM_VISITOR) {
            // For events not from the visitor, the account's showName is used. A null account or
            // null name falls back to the default operator string.
            from.account?.showName ?: resourceManager.getString(R.string.nchat_reply_operator_default_name)
        } else {
            // Visitor events always get the fixed user name, whatever account they carry.
            resourceManager.getString(R.string.nchat_reply_user_default_name)
        },
        eventType = from.type,
        text = (from as? ChatMessage)?.text,
        // An attachment is only built when its URL is known
        file = when (from) {
            is ChatFakeMessageWithAttachment -> from.attachedFile.uri.toString()
            is ChatMessageWithAttachment -> from.file?.getUrl(apiHost, from.showcaseId, from.conversationId)
            else -> null
        }?.let { url ->
            ReplyAttachment((from as? ChatMessageWithAttachment)?.file?.filename, url)
        }
    )
}
