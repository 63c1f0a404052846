/*
 * A visitor message that adds a location state to ChatMessage. The copy constructor, clone, equals
 * and hashCode all carry the state, so two versions of a message that differ only in state compare
 * unequal.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;
import ru.weldalix.chat.chatsdk.model.reply.Reply;

/**
 * Сообщение посетителя с его местоположением: пока оно определяется, затем загружено или отправлено.
 */
public class ChatMessageWithLocationResponse extends ChatMessage {

    public enum State {
        FETCHING,
        LOADED,
        SENT
    }

    /**
     * The value-based constructor leaves the state at this LOADED default.
     */
    public State state = State.LOADED;

    public ChatMessageWithLocationResponse(String guid, long id, Date eventTimestamp,
                                           ChatDialogEventDirection direction,
                                           String text, boolean isHtml, Reply reply) {
        super(guid, id, eventTimestamp, direction, text, isHtml, reply);
    }

    public ChatMessageWithLocationResponse(ChatMessageWithLocationResponse message) {
        super(message);
        this.state = message.state;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning goes through the copy constructor, so the clone keeps the state.
        return new ChatMessageWithLocationResponse(this);
    }

    @Override
    public EventType getType() {
        return EventType.MESSAGE_LOCATION_RESPONSE;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals has returned true.
        return super.equals(o) && state == ((ChatMessageWithLocationResponse) o).state;
    }

    @Override
    public int hashCode() {
        // A null state contributes 0.
        return 31 * super.hashCode() + (state != null ? state.hashCode() : 0);
    }
}
