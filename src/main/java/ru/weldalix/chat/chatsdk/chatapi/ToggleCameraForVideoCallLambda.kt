/*
 * Sends the given mode string as a plain-text request body to switch the camera in a video call
 * for one showcase and conversation.
 */
package ru.weldalix.chat.chatsdk.chatapi

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class ToggleCameraForVideoCallLambda(
    private val mode: String,
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long
) {

    suspend operator fun invoke() {
        // If parsing the media type throws, the body is still built, only without a content type.
        val mediaType = try {
            "text/plain".toMediaType()
        } catch (e: IllegalArgumentException) {
            null
        }
        val requestBody: RequestBody = mode.toRequestBody(mediaType)

        chatApi.api.toggleCameraForVideoCall(showcaseId, conversationId, requestBody)
    }
}
