/*
 * Declares a mapper from ChatFakeMessageWithImageDto back to ChatFakeMessageWithImage with no
 * added members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithImageDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithImage

class DtoToChatFakeMessageWithImageMapper : FromToMapper<ChatFakeMessageWithImageDto, ChatFakeMessageWithImage>()
