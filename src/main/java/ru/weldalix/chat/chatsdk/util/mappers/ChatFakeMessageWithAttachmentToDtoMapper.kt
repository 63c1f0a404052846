/*
 * Declares a mapper from ChatFakeMessageWithAttachment to ChatFakeMessageWithAttachmentDto, and
 * its body adds no members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithAttachmentDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithAttachment

class ChatFakeMessageWithAttachmentToDtoMapper : FromToMapper<ChatFakeMessageWithAttachment, ChatFakeMessageWithAttachmentDto>()
