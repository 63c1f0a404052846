package ru.weldalix.chat.chatsdk.model.event

import java.util.Date
import java.util.Objects

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection

/**
 * Запрос на оценку диалога
 */
class ChatEventRatingRequest : ChatEvent {

    /**
     * timestampOnly is passed straight to the parent; clone() does not carry it over.
     */
    constructor(
        chatDialogGuid: String?,
        timestamp: Long,
        date: Date,
        direction: ChatDialogEventDirection,
        timestampOnly: Boolean,
    ) : super(chatDialogGuid, timestamp, date, direction, timestampOnly)

    override fun getType(): EventType = EventType.RATE_REQUEST

    override fun clone(): Any {
        // The copy never keeps the dialog guid and always has timestampOnly false. It passes id in
        // the timestamp slot and throws NullPointerException if eventTimestamp or direction is
        // null.
        return ChatEventRatingRequest(
            null, id,
            Objects.requireNonNull(eventTimestamp),
            Objects.requireNonNull(direction),
            false
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a plain rating request.
        if (other?.javaClass != ChatEventRatingRequest::class.java) return false
        if (!super.equals(other)) return false
        return true
    }
}
