/*
 * A zero-argument callback that asks the ChatController for a welcome request (classId 0; the
 * other branches of this merged lambda belong to the courier app, not to the chat SDK).
 */
package ru.weldalix.chat.chatsdk.controller


class ChatControllerLambda7(
    val classId: Int,
    val captured: Any,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val type = this.classId
        val receiver = this.captured
            val controller = receiver as ChatController;
            controller.welcomeRequest()
            return Unit
    }
}
