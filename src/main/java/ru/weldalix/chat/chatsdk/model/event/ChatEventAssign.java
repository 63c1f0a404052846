/*
 * ChatEvent of type ASSIGN with an optional text field, which is copied by clone and included in
 * equals and hashCode.
 */
package ru.weldalix.chat.chatsdk.model.event;

import android.text.TextUtils;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;

/**
 * Событие ASSIGN.
 */

public final class ChatEventAssign extends ChatEvent {

    public String text;

    public ChatEventAssign(String guid, long eventId, Date eventTimestamp,
                           ChatDialogEventDirection direction, boolean isHtml) {
        super(guid, eventId, eventTimestamp, direction, isHtml);
    }

    /**
     * Any ChatEvent can be the source, but only base fields are copied and text starts null.
     */
    public ChatEventAssign(ChatEvent event) {
        super(event);
    }

    @Override
    public Object clone() {
        ChatEventAssign dst = new ChatEventAssign(this);
        dst.text = text;
        return dst;
    }

    @Override
    public EventType getType() {
        return EventType.ASSIGN;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only an object of exactly this class can be equal; after the base check, text is
        // compared null-safely.
        if (o == null || ChatEventAssign.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ChatEventAssign that = (ChatEventAssign) o;

        return TextUtils.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // A null text adds 0 after the base hash is multiplied by 31.
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
