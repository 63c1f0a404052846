/*
 * A callback that does nothing when invoked.
 */
package ru.weldalix.chat.chatsdk.controller

class ChatControllerLambda29 : () -> Unit {
    override operator fun invoke() {}
}
