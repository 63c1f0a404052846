/*
 * Declares a mapper from ChatFakeMessageWithAttachmentDto back to ChatFakeMessageWithAttachment,
 * and its body adds no members.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithAttachmentDto
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithAttachment

class DtoToChatFakeMessageWithAttachmentMapper :
    FromToMapper<ChatFakeMessageWithAttachmentDto, ChatFakeMessageWithAttachment>()
