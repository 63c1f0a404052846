/*
 * ChatEvent of type SYSTEM with an optional text. It inherits equals and hashCode, so two system
 * events that differ only in text are equal and hash alike.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;

/**
 * Системное событие чатов.
 */

public final class ChatSystemEvent extends ChatEvent {

    public String text;

    public ChatSystemEvent(String guid, long eventId, Date eventTimestamp,
                           ChatDialogEventDirection direction, boolean isHtml) {
        super(guid, eventId, eventTimestamp, direction, isHtml);
    }

    /**
     * Copies base fields only; clone copies text afterwards.
     */
    public ChatSystemEvent(ChatEvent event) {
        super(event);
    }

    /**
     * Declares the checked exception but never throws it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ChatSystemEvent dst = new ChatSystemEvent(this);
        dst.text = text;
        return dst;
    }

    @Override
    public EventType getType() {
        return EventType.SYSTEM;
    }
}
