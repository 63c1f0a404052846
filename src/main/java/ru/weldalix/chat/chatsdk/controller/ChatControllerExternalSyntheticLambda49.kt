package ru.weldalix.chat.chatsdk.controller

/**
 * One-argument function that ignores its argument and returns Unit.
 */
class ChatControllerExternalSyntheticLambda49 : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return Unit
    }
}
