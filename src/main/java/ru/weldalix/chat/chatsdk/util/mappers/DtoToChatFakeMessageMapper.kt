/*
 * Declares a mapper from ChatFakeMessageDto back to ChatFakeMessage with no added members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessage

class DtoToChatFakeMessageMapper : FromToMapper<ChatFakeMessageDto, ChatFakeMessage>()
