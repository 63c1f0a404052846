/*
 * Calls impl.submitPrechatAndStartConversation with a zero id and a null request, returning its
 * Result.
 */
package ru.weldalix.chat.chatsdk.chatapi

import kotlin.Result

internal class SubmitPrechatResume(
    private val impl: ChatApiImpl
) {
    suspend fun resume(): Result<Any?> =
        impl.submitPrechatAndStartConversation(0, null)
}
