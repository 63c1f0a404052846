/*
 * Handles a failed delivery report for the captured ChatEvent (classId 0; the other branch of this
 * merged lambda belongs to Compose text, not to the chat SDK).
 */
package ru.weldalix.chat.chatsdk.controller


import ru.weldalix.chat.chatsdk.model.event.ChatEvent

class ChatControllerLambda50(
    val classId: Int,
    val captured: Any,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val type = this.classId
        val receiver = this.captured
            val event = receiver as ChatEvent;
            p1 as Throwable;
            // Any Throwable marks the event as not delivered, and the error itself is not
            // inspected.
            event.deliverSent = false
            return Unit
    }
}
