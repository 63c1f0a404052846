/*
 * ChatEvent of type AGENT_HANDLING that carries an optional text. Its clone, equals and hashCode
 * extend the base versions with that text.
 */
package ru.weldalix.chat.chatsdk.model.event;

import android.text.TextUtils;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;

/**
 * Событие, оповещающие о том, что изменился обрабатывающий оператор.
 */

public final class ChatEventAgentHandling extends ChatEvent {

    public String text;

    public ChatEventAgentHandling(String guid, long eventId, Date eventTimestamp,
                                  ChatDialogEventDirection direction, boolean isHtml) {
        super(guid, eventId, eventTimestamp, direction, isHtml);
    }

    /**
     * Copies only the base fields and leaves text null, which is why clone sets text separately.
     */
    public ChatEventAgentHandling(ChatEvent event) {
        super(event);
    }

    @Override
    public Object clone() {
        ChatEventAgentHandling dst = new ChatEventAgentHandling(this);
        dst.text = text;
        return dst;
    }

    @Override
    public EventType getType() {
        return EventType.AGENT_HANDLING;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checks the exact class first, then the base fields, then compares text through
        // TextUtils.equals, so two null texts count as equal.
        if (o == null || ChatEventAgentHandling.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ChatEventAgentHandling that = (ChatEventAgentHandling) o;

        return TextUtils.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // Adds the text's hash to the base hash, using 0 for null, which matches how equals treats
        // null.
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
