/*
 * Base model for chat events; the message, record, system, routing, assign, resolve and date
 * classes shown all extend it. It holds identity (guid and id), timestamp, direction, account,
 * showcase and conversation ids, delivery and read state, and the HTML and visibility flags.
 * Subclasses copy themselves through the copy constructor and must override clone, because the
 * base clone always throws. equals and hashCode cover the shared fields plus the event type, and
 * subclasses add their own fields on top.
 */
package ru.weldalix.chat.chatsdk.model.event;

import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount;
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage;

/**
 * Абстрактный класс для описания событий чата.
 */
public abstract class ChatEvent implements Cloneable{

    /**
     * Most fields are public and mutable yet take part in equals and hashCode. Changing one while
     * the event is a HashSet member or a HashMap key makes it unreachable there.
     */
    public String guid;

    public long id;

    /**
     * equals and hashCode dereference this without a null check, so every event needs a non-null
     * timestamp.
     */
    public final Date eventTimestamp;

    public final ChatDialogEventDirection direction;

    public ChatAccount account;

    public long showcaseId;

    public long conversationId;

    public Date deliverTimestamp;

    public Date readTimestamp;

    public boolean readSent = false;

    public boolean deliverSent = false;

    /**
     * Compared in equals but left out of hashCode. This stays consistent, because equal events
     * still hash alike.
     */
    public final boolean isHtml;

    /**
     * Copied by the copy constructor but left out of equals and hashCode.
     */
    public boolean isVisibleInHistory = true;

    public ChatEvent(String guid, long eventId, Date eventTimestamp,
                        ChatDialogEventDirection direction, boolean isHtml) {
        this.guid = guid;
        this.id = eventId;
        this.eventTimestamp = eventTimestamp;
        this.direction = direction;
        this.isHtml = isHtml;
    }

    /**
     * Copies every field. The account is rebuilt as a new ChatAccount from its getters, while
     * guid, the Date objects and the direction are shared with the source.
     */
    public ChatEvent(ChatEvent event) {
        this.direction = event.direction;
        this.eventTimestamp = event.eventTimestamp;
        if (event.account != null) {
            this.account = new ChatAccount(event.account.getAccountId(),
                    event.account.getShowName(), event.account.getDepartmentName(),
                    event.account.getAvatarUrl(), event.account.isRobot(), event.account.getRole());
        }
        this.showcaseId = event.showcaseId;
        this.conversationId = event.conversationId;
        this.id = event.id;
        this.guid = event.guid;
        this.deliverTimestamp = event.deliverTimestamp;
        this.readTimestamp = event.readTimestamp;
        this.readSent = event.readSent;
        this.deliverSent = event.deliverSent;
        this.isHtml = event.isHtml;
        this.isVisibleInHistory = event.isVisibleInHistory;
    }

    /**
     * Always throws. Each subclass shown overrides it with a copy built from the copy constructor.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("Наследник должен реализовать клонирование явно");
    }

    /**
     * @return Тип события.
     */
    public abstract EventType getType();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a ChatMessage never equals a
        // ChatMessageWithDetails, even when every shared field matches.
        if (o == null || o.getClass() != this.getClass()) return false;

        ChatEvent that = (ChatEvent) o;

        return this.getType() == that.getType()
                && showcaseId == that.showcaseId
                && conversationId == that.conversationId
                && id == that.id
                && isHtml == that.isHtml
                && readSent == that.readSent
                && deliverSent == that.deliverSent
                && direction == that.direction
                && eventTimestamp.equals(that.eventTimestamp)
                && (account != null ? account.equals(that.account) : that.account == null)
                && (deliverTimestamp != null ? deliverTimestamp.equals(that.deliverTimestamp) : that.deliverTimestamp == null)
                && (readTimestamp != null ? readTimestamp.equals(that.readTimestamp) : that.readTimestamp == null)
                && (getGuid() != null ? getGuid().equals(that.getGuid()) : that.getGuid() == null);
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier pattern over the same fields as equals. A null direction
        // contributes 0.
        int result = direction != null ? direction.hashCode() : 0;
        result = 31 * result + getType().hashCode();
        result = 31 * result + eventTimestamp.hashCode();
        result = 31 * result + (account != null ? account.hashCode() : 0);
        // A long is folded to an int by XORing its high and low halves. For example, id -1 gives
        // 0xFFFFFFFF00000000, whose int cast is 0.
        result = 31 * result + (int) (showcaseId ^ (showcaseId >>> 32));
        result = 31 * result + (int) (conversationId ^ (conversationId >>> 32));
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result; // isHtml в хеш-код не входит
        result = 31 * result + (deliverTimestamp != null ? deliverTimestamp.hashCode() : 0);
        result = 31 * result + (readTimestamp != null ? readTimestamp.hashCode() : 0);
        result = 31 * result + (readSent ? 1 : 0);
        result = 31 * result + (deliverSent ? 1 : 0);
        result = 31 * result + (getGuid() != null ? getGuid().hashCode() : 0);
        return result;
    }

    public final long getConversationId() {
        return conversationId;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * True for ChatFakeLocationMessage and any of its subclasses; every other event is not
     * pending.
     */
    public boolean isPendingMessage() {
        return this instanceof ChatFakeLocationMessage;
    }
}
