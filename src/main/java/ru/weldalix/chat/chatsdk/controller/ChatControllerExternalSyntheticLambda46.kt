package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.event.ChatEvent

/**
 * Predicate that casts its argument to ChatEvent and returns its isPendingMessage result.
 */
class ChatControllerExternalSyntheticLambda46 : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return (p1 as ChatEvent).isPendingMessage()
    }
}
