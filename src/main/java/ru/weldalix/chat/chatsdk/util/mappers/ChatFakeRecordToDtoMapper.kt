/*
 * Declares a mapper from ChatFakeRecord to ChatFakeRecordDto with no added members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeRecordDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeRecord

class ChatFakeRecordToDtoMapper : FromToMapper<ChatFakeRecord, ChatFakeRecordDto>()
