/*
 * Message variant of type MESSAGE_REQUEST_LOCATION with no fields of its own; copying, equality
 * and hashing all come from ChatMessage.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;
import ru.weldalix.chat.chatsdk.model.reply.Reply;

/**
 * Сообщение с запросом локации от пользователя.
 */
public final class ChatMessageWithLocationRequest extends ChatMessage {

    public ChatMessageWithLocationRequest(String guid, long id, Date eventTimestamp,
                                          ChatDialogEventDirection direction,
                                          String text, boolean isHtml, Reply reply) {
        super(guid, id, eventTimestamp, direction, text, isHtml, reply);
    }

    /**
     * Accepts any ChatMessage and copies its base and message fields, so an existing message can
     * be turned into a location request.
     */
    public ChatMessageWithLocationRequest(ChatMessage message) {
        super(message);
    }

    /**
     * Returns a copy of the same class and never throws, despite the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new ChatMessageWithLocationRequest(this);
    }

    @Override
    public EventType getType() {
        return EventType.MESSAGE_REQUEST_LOCATION;
    }
}
