/*
 * Calls impl.simpleRequest with a null argument and returns its Result.
 */
package ru.weldalix.chat.chatsdk.chatapi

import kotlin.Result

internal class SimpleRequestResume(
    private val impl: ChatApiImpl
) {
    suspend fun resume(): Result<Any?> =
        impl.simpleRequest(null)
}
