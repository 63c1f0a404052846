/*
 * Text message event with an optional reply, which it exposes through Replyable. equals and
 * hashCode add text, reply and isSameOperatorAgain to the base fields. The detailed and
 * location-request variants reuse its copy constructor.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;
import java.util.Objects;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;
import ru.weldalix.chat.chatsdk.model.reply.Reply;

/**
 * Текстовое сообщение чата.
 */
public class ChatMessage extends ChatEvent implements Replyable {

    public final String text;
    public final Reply reply;

    /**
     * Mutable and included in equals and hashCode; the copy constructor carries it over.
     */
    public boolean isSameOperatorAgain = false;

    public ChatMessage(String guid, long id, Date eventTimestamp,
                       ChatDialogEventDirection direction, String text, boolean isHtml, Reply reply) {
        super(guid, id, eventTimestamp, direction, isHtml);
        this.text = text;
        this.reply = reply;
    }

    /**
     * Takes a ChatMessage rather than any ChatEvent, because text and reply are final and must
     * come from a message. The reply object is shared, not rebuilt.
     */
    public ChatMessage(ChatMessage message) {
        super(message);
        text = message.text;
        this.isSameOperatorAgain = message.isSameOperatorAgain;
        reply = message.reply;
    }

    /**
     * Never throws, but because the declaration keeps the checked exception, callers holding this
     * type must still handle it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new ChatMessage(this);
    }

    @Override
    public EventType getType() {
        return EventType.MESSAGE;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final Reply getReply() {
        return reply;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass keeps subclasses apart. Text and reply are compared null-safely
        // through Objects.equals.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ChatMessage that = (ChatMessage) o;
        return isSameOperatorAgain == that.isSameOperatorAgain &&
                Objects.equals(text, that.text) &&
                Objects.equals(reply, that.reply);
    }

    @Override
    public int hashCode() {
        // The three terms follow the base hash in the order text, flag, reply; a null text or
        // reply contributes 0.
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (isSameOperatorAgain ? 1 : 0);
        result = 31 * result + (reply != null ? reply.hashCode() : 0);
        return result;
    }
}
