package ru.weldalix.chat.chatsdk.controller



/**
 * Reports a failed request to the captured ChatController (classId 0; the other branches of this
 * merged lambda belong to the courier app, not to the chat SDK).
 */
class ChatControllerExternalSyntheticLambda48(val classId: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
            (target as ChatController).onRequestError(p1 as Throwable)
            return Unit
    }
}
