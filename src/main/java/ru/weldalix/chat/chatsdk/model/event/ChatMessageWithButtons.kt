/*
 * Extends a chat message with an optional list of ChatMessageButton and reports it as
 * MESSAGE_BUTTONS. No constructor fills buttonList: callers assign it afterwards, and clone does
 * so on its copy. Equality and hash add the list to ChatMessage's, comparing buttons element by
 * element.
 */
package ru.weldalix.chat.chatsdk.model.event

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.reply.Reply

class ChatMessageWithButtons : ChatMessage {
    var buttonList: List<ChatMessageButton>? = null

    /**
     * Passes null to ChatMessage's single-argument constructor and leaves buttonList null.
     */
    @Suppress("unused")
    constructor() : super(null)

    /**
     * Does not copy buttonList, even when the source is a ChatMessageWithButtons.
     */
    constructor(message: ChatMessage) : super(message)

    constructor(
        chatDialogGuid: String?,
        timestamp: Long,
        date: Date,
        direction: ChatDialogEventDirection,
        messageId: String?,
        isAuto: Boolean,
        reply: Reply?,
    ) : super(chatDialogGuid, timestamp, date, direction, messageId, isAuto, reply)

    override fun getType(): EventType = EventType.MESSAGE_BUTTONS

    override fun clone(): ChatMessageWithButtons {
        val copy = ChatMessageWithButtons(this)
        // A new ArrayList keeps later list changes separate between the two copies. The
        // ChatMessageButton elements themselves are shared.
        copy.buttonList = buttonList?.let { ArrayList(it) }
        return copy
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatMessageWithButtons::class.java) return false
        if (!super.equals(other)) return false

        other as ChatMessageWithButtons

        return buttonList == other.buttonList
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Kotlin's nullable hashCode gives 0 when buttonList is null.
        result = 31 * result + buttonList.hashCode()
        return result
    }
}
