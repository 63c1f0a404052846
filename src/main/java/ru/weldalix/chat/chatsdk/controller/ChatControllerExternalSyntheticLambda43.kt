package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.event.ChatEvent

/**
 * This selects incoming chat events whose id does not exceed the given event's id.
 */
class ChatControllerExternalSyntheticLambda43(val controller: ChatController, val event: ChatEvent) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The read mark covers every incoming event up to this one, so none of them is sent again.
        controller.chatEvents.filter(ChatControllerExternalSyntheticLambda45(0, event) as (ChatEvent) -> Boolean)
            .forEach { it.readSent = true }
        return Unit
    }
}
