/*
 * ChatEvent of type ROUTING with an optional text. clone, equals and hashCode each handle the text
 * after the base fields.
 */
package ru.weldalix.chat.chatsdk.model.event;

import android.text.TextUtils;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;

/**
 * Событие ROUTING.
 */

public final class ChatEventRouting extends ChatEvent {

    public String text;

    public ChatEventRouting(String guid, long eventId, Date eventTimestamp,
                            ChatDialogEventDirection direction, boolean isHtml) {
        super(guid, eventId, eventTimestamp, direction, isHtml);
    }

    /**
     * Builds the copy from any ChatEvent; text stays null until the caller or clone sets it.
     */
    public ChatEventRouting(ChatEvent event) {
        super(event);
    }

    @Override
    public Object clone() {
        ChatEventRouting dst = new ChatEventRouting(this);
        dst.text = text;
        return dst;
    }

    @Override
    public EventType getType() {
        return EventType.ROUTING;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check rules out other text-carrying events such as ChatEventAssign, even
        // when their fields match.
        if (o == null || ChatEventRouting.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ChatEventRouting that = (ChatEventRouting) o;

        return TextUtils.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // The text hash is folded in last, using 0 when text is null.
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
