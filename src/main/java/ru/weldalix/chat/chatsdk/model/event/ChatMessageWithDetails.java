/*
 * Message variant of type MESSAGE_DETAILS with a details text and an expanded flag. Its copy
 * constructor accepts any ChatMessage, so a plain message can be turned into a detailed one, with
 * details null and isExpanded false until they are set.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;
import ru.weldalix.chat.chatsdk.model.reply.Reply;

/**
 * Надстройка над {@link ChatMessage}, хранящая дополнительные подробности к сообщению.
 */
public final class ChatMessageWithDetails extends ChatMessage {

    /**
     * Подробности к сообщению.
     */
    public String details;

    /**
     * true - отобразить подробности развернуто, false - кратко.
     */
    public boolean isExpanded;

    public ChatMessageWithDetails(String guid, long id, Date eventTimestamp,
                                  ChatDialogEventDirection direction, String text, boolean isHtml,
                                  Reply reply) {
        super(guid, id, eventTimestamp, direction, text, isHtml, reply);
    }

    /**
     * The fields declared here keep their defaults: details is null and isExpanded is false.
     */
    public ChatMessageWithDetails(ChatMessage message) {
        super(message);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy gets the message fields from the constructor, then details and isExpanded from
        // the source.
        ChatMessageWithDetails dst = new ChatMessageWithDetails(this);
        dst.isExpanded = false;
        dst.details = details;
        // This assignment replaces the false set two lines above, so the clone always ends with
        // the source's isExpanded value.
        dst.isExpanded = isExpanded;
        return dst;
    }

    @Override
    public EventType getType() {
        return EventType.MESSAGE_DETAILS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly ChatMessageWithDetails. super then checks the message and base fields,
        // and the two local fields are compared last.
        if (o == null || o.getClass() != ChatMessageWithDetails.class) return false;
        if (!super.equals(o)) return false;

        ChatMessageWithDetails that = (ChatMessageWithDetails) o;

        if (isExpanded != that.isExpanded) return false;
        return details != null ? details.equals(that.details) : that.details == null;
    }

    @Override
    public int hashCode() {
        // Extends the message hash. For example, when expanded, the result is multiplied by 31 and
        // then 1 is added.
        int result = super.hashCode();
        result = 31 * result + (details != null ? details.hashCode() : 0);
        result = 31 * result + (isExpanded ? 1 : 0);
        return result;
    }
}
