package ru.weldalix.chat.chatsdk.controller


import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.event.ChatEvent

/**
 * Matches incoming events up to the captured one (classId 0; the other branches of this merged
 * lambda belong to the courier app, not to the chat SDK).
 */
class ChatControllerExternalSyntheticLambda45(val classId: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
            val event = target as ChatEvent
            val other = p1 as ChatEvent
            // Matches incoming events up to and including the given one.
            return other.direction == ChatDialogEventDirection.TO_VISITOR && other.id <= event.id
    }
}
