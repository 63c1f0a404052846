/*
 * Represents a visitor's location message that exists only locally, joining
 * ChatMessageWithLocationResponse with FakeEvent. The field constructor fixes the direction to
 * FROM_VISITOR, sets state to SENT and records the conversation id. clone goes through the copy
 * constructor and then carries the failure flag over. Equality and hash extend the parent's with
 * the guid and the flag.
 */
package ru.weldalix.chat.chatsdk.model.event.fake

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.reply.Reply

class ChatFakeLocationMessage: ChatMessageWithLocationResponse, FakeEvent {
    /**
     * The flag only becomes true through setFailed, or is copied across in clone.
     */
    override var isFailed = false
        private set

    constructor(guid: String, timestamp: Long, date: Date, conversationId: Long, reply: Reply?) : super(guid, timestamp, date, ChatDialogEventDirection.FROM_VISITOR, "", false, reply) {
        state = State.SENT
        this.conversationId = conversationId
    }

    /**
     * Leaves isFailed false; clone sets it afterwards.
     */
    constructor(response: ChatMessageWithLocationResponse) : super(response)

    override fun clone(): Any {
        val m = ChatFakeLocationMessage(this)
        m.isFailed = isFailed
        return m
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatFakeLocationMessage::class.java) return false
        if (!super.equals(other)) return false

        other as ChatFakeLocationMessage

        if (isFailed != other.isFailed) return false

        return guid == other.guid
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + guid.hashCode()
        // The flag adds 1 when true and 0 when false.
        result = 31 * result + (if (isFailed) 1 else 0)
        return result
    }

    /**
     * checkNotNull throws IllegalStateException when the parent's guid is null.
     */
    override fun getGuid(): String = checkNotNull(super.getGuid())

    override fun setFailed() {
        isFailed = true
    }

}
