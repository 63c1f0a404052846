/*
 * Declares a mapper from ChatFakeMessage to ChatFakeMessageDto with no added members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessage

class ChatFakeMessageToDtoMapper : FromToMapper<ChatFakeMessage, ChatFakeMessageDto>()
