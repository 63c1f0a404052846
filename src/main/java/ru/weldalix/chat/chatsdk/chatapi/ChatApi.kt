package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatFileUploadUriRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest

/**
 * Every call suspends and returns Result with an untyped Any? payload, so callers check failure
 * and cast the value themselves.
 */
internal interface ChatApi {

    suspend fun newCSRF(): Result<Any?>

    suspend fun welcomeData(id: Long): Result<Any?>

    suspend fun authorize(
        id: Long,
        data: MutableMap<Any?, Any?>,
    ): Result<Any?>

    /**
     * Unlike authorize, data may be null here.
     */
    suspend fun welcome(
        id: Long,
        data: MutableMap<Any?, Any?>?,
    ): Result<Any?>

    suspend fun getAsrSettingsForGrps(
        id: Long,
        groupId: Long?,
    ): Result<Any?>

    suspend fun newMessage(
        chatId: Long,
        dialogId: Long,
        request: ChatNewMessageRequest,
    ): Result<Any?>

    suspend fun rejectVideoCall(
        chatId: Long,
        callId: Long,
    ): Result<Any?>

    suspend fun sendOfferForVideoCall(
        chatId: Long,
        callId: Long,
        request: ChatVideoCallRequest,
    ): Result<Any?>

    suspend fun sendCandidateForVideoCall(
        chatId: Long,
        callId: Long,
        request: ChatVideoCallRequest,
    ): Result<Any?>

    /**
     * Microphone and camera toggles take the new state as a String.
     */
    suspend fun toggleMicrophoneForVideoCall(
        chatId: Long,
        callId: Long,
        state: String,
    ): Result<Any?>

    suspend fun toggleCameraForVideoCall(
        chatId: Long,
        callId: Long,
        state: String,
    ): Result<Any?>

    /**
     * fromEventId may be null, unlike getHistoryDialogEvents which takes no starting event.
     */
    suspend fun getDialogEvents(
        chatId: Long,
        dialogId: Long,
        fromEventId: Long?,
    ): Result<Any?>

    suspend fun getHistoryDialogEvents(
        chatId: Long,
        dialogId: Long,
    ): Result<Any?>

    suspend fun startVisitorTyping(
        chatId: Long,
        dialogId: Long,
    ): Result<Any?>

    suspend fun getConversation(
        chatId: Long,
        conversationId: Long,
    ): Result<Any?>

    suspend fun rateChat(
        chatId: Long,
        dialogId: Long,
        request: ChatRatingRequest,
    ): Result<Any?>

    suspend fun skipRateRequest(
        chatId: Long,
        dialogId: Long,
    ): Result<Any?>

    /**
     * dialogId is nullable, so suggestions can be requested without a dialog.
     */
    suspend fun getSuggestion(
        chatId: Long,
        dialogId: Long?,
        text: String,
    ): Result<Any?>

    suspend fun markDelivered(
        chatId: Long,
        dialogId: Long,
        messageId: Long,
    ): Result<Any?>

    suspend fun markRead(
        chatId: Long,
        dialogId: Long,
        messageId: Long,
    ): Result<Any?>

    /**
     * Keyed by message, not dialog.
     */
    suspend fun clickMessageButtonCall(
        chatId: Long,
        messageId: Long,
        request: ClickEventRequest,
    ): Result<Any?>

    suspend fun newAttachment(
        chatId: Long,
        dialogId: Long,
        request: ChatAttachmentRequest,
    ): Result<Any?>

    /**
     * Unlike newAttachment, takes a ChatFileUploadUriRequest; newVoiceMessage reuses
     * ChatAttachmentRequest.
     */
    suspend fun uploadFile(
        chatId: Long,
        dialogId: Long,
        request: ChatFileUploadUriRequest,
    ): Result<Any?>

    suspend fun newVoiceMessage(
        chatId: Long,
        dialogId: Long,
        request: ChatAttachmentRequest,
    ): Result<Any?>

    suspend fun getShowcaseInfo(id: Long): Result<Any?>
}
