/*
 * A serializable record of an event id, direction, author name and event type, with optional text
 * and attachment.
 */
package ru.weldalix.chat.chatsdk.model.reply

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.event.EventType

/**
 * Gson reads each property from the JSON key named in its SerializedName annotation. Only text and
 * file are declared nullable.
 */
data class Reply (
    @SerializedName("eventId") val eventId: Long,
    @SerializedName("direction") val direction: ChatDialogEventDirection,
    @SerializedName("authorName") val authorName: String,
    @SerializedName("eventType") val eventType: EventType,
    @SerializedName("text") val text: String?,
    @SerializedName("file") val file: ReplyAttachment?
) : Serializable
