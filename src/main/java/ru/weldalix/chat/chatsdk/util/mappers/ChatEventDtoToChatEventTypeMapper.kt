/*
 * Labels a text-like chat event DTO as MESSAGE or MESSAGE_DETAILS, using the same non-empty
 * detailedText test that mapToTextChatMessage uses to pick its class.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatEventDtoType
import ru.weldalix.chat.chatsdk.model.event.EventType

object ChatEventDtoToChatEventTypeMapper {

    fun getEventTypeForMessageText(chatEvent: ChatEventDto): EventType? {
        // INPUT_REQUEST fails this require, although mapToTextChatMessage accepts it.
        require(chatEvent.type === ChatEventDtoType.TEXT
                || chatEvent.type === ChatEventDtoType.SELECTION_ANSWER
                || chatEvent.type === ChatEventDtoType.VOICE_MESSAGE)
        val details = chatEvent.textView?.detailedText
        return if (details.isNullOrEmpty()) EventType.MESSAGE else EventType.MESSAGE_DETAILS
    }
}
