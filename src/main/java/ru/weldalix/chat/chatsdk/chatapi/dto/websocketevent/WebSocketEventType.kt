/*
 * Kinds of notification a socket event can carry: agent typing, conversation setup and messages,
 * message status, showcase updates, text-to-speech and WebRTC.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.websocketevent

/**
 * Тип уведомления, пришедшего по сокету.
 */
enum class WebSocketEventType {
    CONVERSATION_AGENT_TYPING,
    CONVERSATION_INITIALIZED,
    CONVERSATION_MESSAGE,
    CONVERSATION_MESSAGE_STATUS_UPDATE,
    SHOWCASE_UPDATE,
    TEXT_TO_SPEECH,
    WEBRTC_ANSWER,
    WEBRTC_CAMERA,
    WEBRTC_CANDIDATE,
    WEBRTC_MICROPHONE,
    WEBRTC_REJECT,
}
