/*
 * Immutable event record holding an attached file with its duration in milliseconds, plus
 * identifiers and optional reply.
 */
package ru.weldalix.chat.chatsdk.model.dto

import java.util.Date

import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.reply.Reply

data class ChatFakeRecordDto(
    val guid: String,
    val eventId: Long,
    val eventTimestamp: Date,
    val conversationId: Long,
    val attachedFile: FileInfo,
    val durationMillis: Int,
    val reply: Reply?
) : FakeEventDto()
