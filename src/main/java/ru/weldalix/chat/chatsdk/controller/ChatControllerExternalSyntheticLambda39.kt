package ru.weldalix.chat.chatsdk.controller

// Ignores the error it receives.
class ChatControllerExternalSyntheticLambda39 : (Any?) -> Any? {

    /**
     * Returns Unit for any argument, including null.
     */
    override fun invoke(p1: Any?): Any? {
        return Unit
    }
}
