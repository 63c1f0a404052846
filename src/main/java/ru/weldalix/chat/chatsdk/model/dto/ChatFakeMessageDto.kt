/*
 * Immutable event record like the location variant, adding optional message text alongside the
 * optional reply.
 */
package ru.weldalix.chat.chatsdk.model.dto

import java.util.Date

import ru.weldalix.chat.chatsdk.model.reply.Reply

data class ChatFakeMessageDto(
    val guid: String,
    val eventId: Long,
    val eventTimestamp: Date,
    val conversationId: Long,
    val text: String?,
    val reply: Reply?
) : FakeEventDto()
