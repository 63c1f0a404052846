package ru.weldalix.chat.chatsdk.ui.videocall.js

import com.google.gson.annotations.SerializedName

/**
 * Сообщение страницы видеозвонка (JSON из postMessage): запись в журнал, предложение (SDP) и
 * ICE-кандидаты для оператора, включение камеры и микрофона ("on"/"off"), завершение звонка.
 * Неизвестный тип приходит как null и отбрасывается.
 */
data class JSMessageItem(
    @SerializedName("type") val type: JSMessageType?,
    @SerializedName("log") val log: String? = null,
    @SerializedName("sdp") val sdp: String? = null,
    @SerializedName("candidate") val candidate: String? = null,
    @SerializedName("sdpMid") val sdpMid: String? = null,
    @SerializedName("sdpMLineIndex") val sdpMLineIndex: String? = null,
    @SerializedName("state") val state: String? = null,
) {
    enum class JSMessageType {
        @SerializedName("log") LOG,
        @SerializedName("offer") OFFER,
        @SerializedName("candidate") CANDIDATE,
        @SerializedName("camera") CAMERA,
        @SerializedName("microphone") MICROPHONE,
        @SerializedName("hangup") HANGUP,
    }
}
