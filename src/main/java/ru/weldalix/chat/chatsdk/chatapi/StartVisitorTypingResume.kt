/*
 * Calls impl.startVisitorTyping with zero for both ids and returns its Result.
 */
package ru.weldalix.chat.chatsdk.chatapi

import kotlin.Result

internal class StartVisitorTypingResume(
    private val impl: ChatApiImpl
) {
    suspend fun resume(): Result<Unit> =
        impl.startVisitorTyping(0, 0)
}
