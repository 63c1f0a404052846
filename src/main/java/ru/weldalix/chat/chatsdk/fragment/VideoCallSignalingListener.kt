/*
 * Forwards each message from the call page to the matching chat API call. The request is launched
 * in the controller's scope, so onMessage returns at once, and any failed result is passed to the
 * controller's onRequestError.
 */
package ru.weldalix.chat.chatsdk.fragment

import kotlinx.coroutines.launch

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSMessageItem
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSMessagesListener

/**
 * Сигналы страницы видеозвонка уходят оператору через API диалога: предложение (SDP), ICE-кандидаты,
 * включение камеры и микрофона. Ответ оператора и его кандидаты приходят по сокету (события WEBRTC_*).
 */
internal class VideoCallSignalingListener(private val fragment: ChatFragment) : JSMessagesListener {
    override fun onMessage(message: JSMessageItem) {
        val controller = fragment.chatController
        // Both ids are read when the message arrives, before the coroutine starts, so the request
        // targets the conversation that is current at that moment.
        val showcaseId = controller.showcaseId
        val conversationId = controller.conversationId
        controller.chatControllerScope.launch {
            // Other message types yield a success result, so nothing is sent and no error is
            // reported.
            val result = when (message.type) {
                JSMessageItem.JSMessageType.OFFER -> controller.chatApi.sendOfferForVideoCall(showcaseId, conversationId,
                    ChatVideoCallRequest("", "offer", message.sdp.orEmpty(), "", ""))
                JSMessageItem.JSMessageType.CANDIDATE -> controller.chatApi.sendCandidateForVideoCall(showcaseId, conversationId,
                    ChatVideoCallRequest(message.candidate.orEmpty(), "candidate", "", message.sdpMid.orEmpty(), message.sdpMLineIndex.orEmpty()))
                // A message without a state is sent as "on"; the camera branch does the same.
                JSMessageItem.JSMessageType.MICROPHONE -> controller.chatApi.toggleMicrophoneForVideoCall(showcaseId, conversationId, message.state ?: "on")
                JSMessageItem.JSMessageType.CAMERA -> controller.chatApi.toggleCameraForVideoCall(showcaseId, conversationId, message.state ?: "on")
                else -> Result.success(Unit)
            }
            result.onFailure { controller.onRequestError(it) }
        }
    }
}
