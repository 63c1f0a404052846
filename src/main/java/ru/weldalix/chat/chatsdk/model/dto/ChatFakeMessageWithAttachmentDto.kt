/*
 * Immutable event record carrying optional text and a required attached file, plus identifiers,
 * timestamp and optional reply.
 */
package ru.weldalix.chat.chatsdk.model.dto

import java.util.Date

import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.reply.Reply

data class ChatFakeMessageWithAttachmentDto(
    val guid: String,
    val eventId: Long,
    val eventTimestamp: Date,
    val conversationId: Long,
    val text: String?,
    val attachedFile: FileInfo,
    val reply: Reply?
) : FakeEventDto()
