/*
 * ChatEvent of type RESOLVE with no fields of its own, so the inherited equals and hashCode cover
 * it completely.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;

/**
 * Событие о завершении диалога.
 */

public final class ChatEventResolve extends ChatEvent {

    public ChatEventResolve(String guid, long eventId, Date eventTimestamp,
                                  ChatDialogEventDirection direction, boolean isHtml) {
        super(guid, eventId, eventTimestamp, direction, isHtml);
    }

    public ChatEventResolve(ChatEvent event) {
        super(event);
    }

    /**
     * Returns a copy built by the base copy constructor. Despite the throws clause, it never
     * throws.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new ChatEventResolve(this);
    }

    @Override
    public EventType getType() {
        return EventType.RESOLVE;
    }
}
