/*
 * Represents the client declining to rate a dialog: a ChatEvent of type RATE_SKIP that holds no
 * state of its own.
 */
package ru.weldalix.chat.chatsdk.model.event

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection

/**
 * Отказ клиента от оценки диалога
 */
class ChatEventRatingSkip : ChatEvent {

    constructor(guid: String?, id: Long,
        date: Date,
        direction: ChatDialogEventDirection,
        timestampOnly: Boolean,
    ) : super(guid, id, date, direction, timestampOnly)

    constructor(event: ChatEvent) : super(event)

    override fun getType(): EventType = EventType.RATE_SKIP

    /**
     * Cloning goes through ChatEvent's copy constructor.
     */
    override fun clone(): Any {
        return ChatEventRatingSkip(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only exact ChatEventRatingSkip instances can match. The rest of the comparison, and
        // hashCode, come from ChatEvent.
        if (other?.javaClass != ChatEventRatingSkip::class.java) return false
        if (!super.equals(other)) return false
        return true
    }
}
