/*
 * Declares a mapper from ChatFakeRecordDto back to ChatFakeRecord with no added members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeRecordDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeRecord

class DtoToChatFakeRecordMapper : FromToMapper<ChatFakeRecordDto, ChatFakeRecord>()
