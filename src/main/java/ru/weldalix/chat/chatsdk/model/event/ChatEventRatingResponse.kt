/*
 * Carries a client's rating of a dialog as a RATE_RESPONSE event. It is always built with a null
 * dialog guid and timestampOnly false. It extends ChatEvent's equality and hash with the integer
 * rating.
 */
package ru.weldalix.chat.chatsdk.model.event

import java.util.Date
import java.util.Objects

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection

class ChatEventRatingResponse(
    timestamp: Long,
    date: Date,
    direction: ChatDialogEventDirection,
    @JvmField val rating: Int,
) : ChatEvent(
    null, timestamp,
    date, direction, false
) {
    override fun getType(): EventType = EventType.RATE_RESPONSE

    /**
     * Rebuilds the event through the primary constructor instead of a copy constructor.
     * requireNonNull throws NullPointerException when eventTimestamp is null.
     */
    override fun clone(): Any {
        return ChatEventRatingResponse(id,
                        Objects.requireNonNull(eventTimestamp),
                        direction, rating)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatEventRatingResponse::class.java) return false
        if (!super.equals(other)) return false

        other as ChatEventRatingResponse

        if (rating != other.rating) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Example: a parent hash of 2 and a rating of 5 give 31 * 2 + 5 = 67.
        result = 31 * result + rating
        return result
    }
}
