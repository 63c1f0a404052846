/*
 * Stands for a visitor text message that is still being processed: a ChatMessage from the visitor,
 * tied to a conversation id, that always reports itself as pending. clone copies the failure flag,
 * but the copy constructor does not. equals and hashCode are not overridden here, so the flag
 * takes no part in any comparison this class defines.
 */
package ru.weldalix.chat.chatsdk.model.event.fake

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.reply.Reply

/**
 * Сообщение, показывающее, что запрос находится в обработке
 */
class ChatFakeMessage : ChatMessage, FakeEvent {
    override var isFailed = false
        private set

    constructor(
        guid: String, timestamp: Long, date: Date,
        conversationId: Long, text: String?, reply: Reply?,
    ) : super(
        guid, timestamp, date, ChatDialogEventDirection.FROM_VISITOR,
        text, false, reply
    ) {
        this.conversationId = conversationId
    }

    constructor(message: ChatMessage) : super(message)

    override fun isPendingMessage() = true

    override fun clone(): Any {
        val chatFakeMessage = ChatFakeMessage(this)
        chatFakeMessage.isFailed = isFailed
        return chatFakeMessage
    }

    /**
     * checkNotNull throws IllegalStateException when the parent's guid is null.
     */
    override fun getGuid(): String = checkNotNull(super.getGuid())

    override fun setFailed() {
        isFailed = true
    }
}
