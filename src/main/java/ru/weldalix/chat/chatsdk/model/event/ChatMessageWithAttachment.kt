/*
 * Adds an optional ChatFile to a chat message and reports it as MESSAGE_ATTACHMENT_FILE. The field
 * constructor leaves file null for the caller to set. The copy constructor, which clone uses,
 * takes a copy of the source's file. Equality needs the same runtime class plus an equal file, and
 * subclasses that do not override equals or hashCode, such as ChatMessageWithImage, inherit this
 * rule.
 */
package ru.weldalix.chat.chatsdk.model.event

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.model.reply.Reply

open class ChatMessageWithAttachment : ChatMessage {
    var file: ChatFile? = null

    constructor(attachment: ChatMessageWithAttachment) : super(attachment) {
        // When the source has no file, the new instance keeps null.
        attachment.file?.let{ file = it.copy() }
    }

    constructor(
        chatDialogGuid: String?,
        timestamp: Long,
        date: Date,
        direction: ChatDialogEventDirection,
        messageId: String?,
        isAuto: Boolean,
        reply: Reply?,
    ) : super(chatDialogGuid, timestamp, date, direction, messageId, isAuto, reply)

    override fun getType(): EventType = EventType.MESSAGE_ATTACHMENT_FILE

    override fun clone(): Any {
        return ChatMessageWithAttachment(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes rather than a fixed class, so two instances of the same
        // subclass can be equal through this method.
        if (other == null || other.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as ChatMessageWithAttachment

        return file == other.file
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (file?.hashCode() ?: 0)
        return result
    }

}
