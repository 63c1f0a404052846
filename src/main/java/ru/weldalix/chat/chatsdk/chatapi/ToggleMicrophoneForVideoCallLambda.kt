/*
 * Switches the microphone in a video call by posting the mode string as a plain-text body for one
 * showcase and conversation.
 */
package ru.weldalix.chat.chatsdk.chatapi

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class ToggleMicrophoneForVideoCallLambda(
    private val mode: String,
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long
) {

    suspend operator fun invoke() {
        // A failed media-type parse falls back to null, so the request still goes out with no
        // content type.
        val mediaType = try {
            "text/plain".toMediaType()
        } catch (e: IllegalArgumentException) {
            null
        }
        val requestBody: RequestBody = mode.toRequestBody(mediaType)

        chatApi.api.toggleMicrophoneForVideoCall(showcaseId, conversationId, requestBody)
    }
}
