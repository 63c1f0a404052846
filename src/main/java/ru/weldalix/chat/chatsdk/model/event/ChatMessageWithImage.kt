/*
 * Marks an attachment message as an image by reporting MESSAGE_ATTACHMENT_IMAGE. File handling,
 * equality and hash are inherited from ChatMessageWithAttachment, whose runtime-class check keeps
 * image messages unequal to plain attachment messages.
 */
package ru.weldalix.chat.chatsdk.model.event

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.reply.Reply

open class ChatMessageWithImage : ChatMessageWithAttachment {
    constructor(
        chatDialogGuid: String?,
        timestamp: Long,
        date: Date,
        direction: ChatDialogEventDirection,
        messageId: String?,
        isAuto: Boolean,
        reply: Reply?,
    ) : super(chatDialogGuid, timestamp, date, direction, messageId, isAuto, reply)

    /**
     * Accepts any ChatMessageWithAttachment, so it can also turn a plain attachment message into
     * an image one.
     */
    constructor(attachment: ChatMessageWithAttachment) : super(attachment)

    override fun getType(): EventType = EventType.MESSAGE_ATTACHMENT_IMAGE

    override fun clone(): Any {
        return ChatMessageWithImage(this)
    }
}
