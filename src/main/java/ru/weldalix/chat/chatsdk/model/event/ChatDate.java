/*
 * Date separator event. It has no guid, an id of zero and no direction, and it keeps its date both
 * as the base event timestamp and in dateStamp.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;

/**
 * Событие-разделитель с датой.
 */

public final class ChatDate extends ChatEvent {

    public Date dateStamp;

    public ChatDate(Date dateStamp) {
        super(null, 0, dateStamp, ChatDialogEventDirection.NONE, false);
        this.dateStamp = dateStamp;
    }

    /**
     * The copy constructor leaves dateStamp null; clone fills it in afterwards.
     */
    public ChatDate(ChatEvent event) {
        super(event);
    }

    /**
     * Copies the inherited fields through ChatEvent's copy constructor, then assigns the same Date
     * object to dateStamp.
     */
    @Override
    public Object clone() {
        ChatDate fake = new ChatDate(this);
        fake.dateStamp = dateStamp;
        return fake;
    }

    @Override
    public EventType getType() {
        return EventType.DATE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof ChatDate)) return false;
        // super.equals also demands an exact class match, so passing the instanceof check alone is
        // not enough.
        if (!super.equals(o)) return false;

        ChatDate that = (ChatDate) o;

        // dateStamp can be null after the copy constructor, so it is compared null-safely.
        return dateStamp != null ? dateStamp.equals(that.dateStamp) : that.dateStamp == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (dateStamp != null ? dateStamp.hashCode() : 0);
        return result;
    }
}
