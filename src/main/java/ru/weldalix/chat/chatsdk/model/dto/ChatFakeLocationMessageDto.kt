/*
 * Immutable event record with identifiers, timestamp, conversation id and optional reply, but no
 * text or file.
 */
package ru.weldalix.chat.chatsdk.model.dto

import java.util.Date

import ru.weldalix.chat.chatsdk.model.reply.Reply

data class ChatFakeLocationMessageDto(
    val guid: String,
    val eventId: Long,
    val eventTimestamp: Date,
    val conversationId: Long,
    val reply: Reply?
) : FakeEventDto()
