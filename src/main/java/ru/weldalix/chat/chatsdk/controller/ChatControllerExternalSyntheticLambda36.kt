/*
 * No-argument function that does nothing and just returns Unit.
 */
package ru.weldalix.chat.chatsdk.controller

class ChatControllerExternalSyntheticLambda36 : () -> Any? {

    override fun invoke(): Any? {
        return Unit
    }
}
