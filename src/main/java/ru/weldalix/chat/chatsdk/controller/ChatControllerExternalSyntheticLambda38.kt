/*
 * No-argument function that returns Unit whatever classId holds, since both branches do nothing.
 */
package ru.weldalix.chat.chatsdk.controller

class ChatControllerExternalSyntheticLambda38(val classId: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            0 -> return Unit
            else -> return Unit
        }
    }
}
