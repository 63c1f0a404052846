/*
 * Declares a mapper from ChatFakeLocationMessageDto back to ChatFakeLocationMessage with no added
 * members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeLocationMessageDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage

class DtoToChatFakeLocationMessageMapper : FromToMapper<ChatFakeLocationMessageDto, ChatFakeLocationMessage>()
