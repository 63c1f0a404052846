/*
 * Calls impl.skipRateRequest with zero for both ids and returns its Result.
 */
package ru.weldalix.chat.chatsdk.chatapi

import kotlin.Result

internal class SkipRateRequestResume(
    private val impl: ChatApiImpl
) {
    suspend fun resume(): Result<Any?> =
        impl.skipRateRequest(0, 0)
}
