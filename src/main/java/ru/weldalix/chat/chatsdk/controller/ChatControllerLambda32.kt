/*
 * A callback that does nothing for any classId.
 */
package ru.weldalix.chat.chatsdk.controller

/* synthetic */ class ChatControllerLambda32(
    private val classId: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (classId) {
            0 -> return
            else -> return
        }
    }
}
