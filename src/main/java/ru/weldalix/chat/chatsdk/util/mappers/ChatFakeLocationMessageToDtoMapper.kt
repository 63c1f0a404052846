/*
 * Declares a mapper from ChatFakeLocationMessage to ChatFakeLocationMessageDto with no members of
 * its own.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeLocationMessageDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage

class ChatFakeLocationMessageToDtoMapper : FromToMapper<ChatFakeLocationMessage, ChatFakeLocationMessageDto>()
