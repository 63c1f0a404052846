/*
 * Holds a resource manager and a file URL use case as properties; the event type mapper is
 * accepted only as a constructor parameter.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.usecases.GetChatFileUrlUseCaseImpl
import ru.weldalix.chat.chatsdk.util.ResourceManagerImpl

class ChatEventDtoToReplyMapper(
        val resourceManager: ResourceManagerImpl,
        val getChatFileUrlUseCase: GetChatFileUrlUseCaseImpl,
        chatEventDtoToChatEventTypeMapper: ChatEventDtoToChatEventTypeMapper
)
