/*
 * Models the event that asks the client to rate a dialog. It only fixes the type to RATE_REQUEST
 * and leaves all data, copying and equality to ChatEvent.
 */
package ru.weldalix.chat.chatsdk.model.event

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection

/**
 * Запрос на оценку диалога
 */
class ChatEventRatingRequest : ChatEvent {

    /**
     * timestampOnly is passed straight to the parent.
     */
    constructor(
        chatDialogGuid: String?,
        timestamp: Long,
        date: Date,
        direction: ChatDialogEventDirection,
        timestampOnly: Boolean,
    ) : super(chatDialogGuid, timestamp, date, direction, timestampOnly)

    constructor(event: ChatEvent) : super(event)

    override fun getType(): EventType = EventType.RATE_REQUEST

    override fun clone(): Any {
        return ChatEventRatingRequest(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an exact class match passes, so null or any subclass instance is never equal.
        // hashCode is inherited because this class adds no field to compare.
        if (other?.javaClass != ChatEventRatingRequest::class.java) return false
        if (!super.equals(other)) return false
        return true
    }
}
