/*
 * Declares a mapper from ChatFakeMessageWithImage to ChatFakeMessageWithImageDto with no members
 * of its own.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithImageDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithImage

class ChatFakeMessageWithImageToDtoMapper : FromToMapper<ChatFakeMessageWithImage, ChatFakeMessageWithImageDto>()
