/*
 * Calls impl.sendOfferForVideoCall with zero ids and a null request, returning its Result.
 */
package ru.weldalix.chat.chatsdk.chatapi

import kotlin.Result

internal class SendOfferForVideoCallResume(
    private val impl: ChatApiImpl
) {
    suspend fun resume(): Result<Unit> =
        impl.sendOfferForVideoCall(0, 0, null)
}
