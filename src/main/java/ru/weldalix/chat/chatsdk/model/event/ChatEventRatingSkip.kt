package ru.weldalix.chat.chatsdk.model.event

import java.util.Date
import java.util.Objects

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection

/**
 * Отказ клиента от оценки диалога
 */
class ChatEventRatingSkip : ChatEvent {

    /**
     * Dialog refusal events keep the caller's guid and timestampOnly flag here.
     */
    constructor(guid: String?, id: Long,
        date: Date,
        direction: ChatDialogEventDirection,
        timestampOnly: Boolean,
    ) : super(guid, id, date, direction, timestampOnly)

    override fun getType(): EventType = EventType.RATE_SKIP

    /**
     * The copy drops guid and timestampOnly. It throws NullPointerException if eventTimestamp or
     * direction is null.
     */
    override fun clone(): Any {
        return ChatEventRatingSkip(null, id,
            Objects.requireNonNull(eventTimestamp),
            Objects.requireNonNull(direction),
            false)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so subclasses never compare equal.
        if (other?.javaClass != ChatEventRatingSkip::class.java) return false
        if (!super.equals(other)) return false
        return true
    }
}
