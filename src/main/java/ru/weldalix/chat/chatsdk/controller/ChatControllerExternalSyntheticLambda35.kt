/*
 * Passes its argument, cast to Throwable, to the controller's onRequestError and returns Unit.
 */
package ru.weldalix.chat.chatsdk.controller

class ChatControllerExternalSyntheticLambda35(val controller: ChatController) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        controller.onRequestError(p1 as Throwable)
        return Unit
    }
}
