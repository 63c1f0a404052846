/*
 * Declares the suspending calls the chat SDK makes to its server. They cover session setup through
 * newCSRF, welcomeData, authorize and welcome, and per-dialog messaging, event fetching, typing,
 * delivery and read marks, rating, suggestions, attachments, file upload and voice messages.
 * Video-call signalling and showcase info complete the set. Most calls are keyed by a chat id
 * together with a dialog, call or message id. The interface keeps no state of its own.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatFileUploadUriRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationAndAccountData
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatDialogEventsResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeDataResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ConversationAndEvents
import ru.weldalix.chat.chatsdk.chatapi.model.AsrSettings
import ru.weldalix.chat.chatsdk.chatapi.model.AuthorizeUserResponse
import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase

/**
 * Every call suspends and returns Result with the server's payload, so callers check failure
 * before reading the value.
 */
interface ChatApi {

    suspend fun newCSRF(): Result<Unit>

    suspend fun welcomeData(id: Long): Result<ChatWelcomeDataResponse>

    suspend fun authorize(
        id: Long,
        data: Map<String, String>,
    ): Result<AuthorizeUserResponse>

    /**
     * Unlike authorize, data may be null here, so the welcome request can be made without
     * key-value data.
     */
    suspend fun welcome(
        id: Long,
        data: Map<String, String>?,
    ): Result<ChatWelcomeResponse>

    /**
     * groupId may be null, while id is always required.
     */
    suspend fun getAsrSettingsForGrps(
        id: Long,
        groupId: Long?,
    ): Result<AsrSettings>

    suspend fun newMessage(
        chatId: Long,
        dialogId: Long,
        request: ChatNewMessageRequest,
    ): Result<ChatEventDto>

    suspend fun rejectVideoCall(
        chatId: Long,
        callId: Long,
    ): Result<Unit>

    /**
     * Offer and candidate go through separate calls but share the ChatVideoCallRequest shape, and
     * both are addressed by chat id and call id.
     */
    suspend fun sendOfferForVideoCall(
        chatId: Long,
        callId: Long,
        request: ChatVideoCallRequest,
    ): Result<Unit>

    suspend fun sendCandidateForVideoCall(
        chatId: Long,
        callId: Long,
        request: ChatVideoCallRequest,
    ): Result<Unit>

    /**
     * state is passed as a raw String, and the interface puts no limit on its values.
     */
    suspend fun toggleMicrophoneForVideoCall(
        chatId: Long,
        callId: Long,
        state: String,
    ): Result<Unit>

    suspend fun toggleCameraForVideoCall(
        chatId: Long,
        callId: Long,
        state: String,
    ): Result<Unit>

    /**
     * fromEventId is nullable, so a request can leave out the starting event id.
     */
    suspend fun getDialogEvents(
        chatId: Long,
        dialogId: Long,
        fromEventId: Long?,
    ): Result<ChatDialogEventsResponse>

    /**
     * A successful Result may still carry a null payload, so callers must handle both a failure
     * and a null value.
     */
    suspend fun getHistoryDialogEvents(
        chatId: Long,
        dialogId: Long,
    ): Result<ConversationAndEvents?>

    suspend fun startVisitorTyping(
        chatId: Long,
        dialogId: Long,
    ): Result<Unit>

    suspend fun getConversation(
        chatId: Long,
        conversationId: Long,
    ): Result<ChatConversationAndAccountData>

    /**
     * Result<Any> leaves the payload untyped, so callers of this and the other Any-returning calls
     * can rely only on success or failure.
     */
    suspend fun rateChat(
        chatId: Long,
        dialogId: Long,
        request: ChatRatingRequest,
    ): Result<Any>

    suspend fun skipRateRequest(
        chatId: Long,
        dialogId: Long,
    ): Result<Any>

    /**
     * dialogId is nullable, so the call accepts text without a dialog id.
     */
    suspend fun getSuggestion(
        chatId: Long,
        dialogId: Long?,
        text: String,
    ): Result<List<ChatSuggestion>>

    suspend fun markDelivered(
        chatId: Long,
        dialogId: Long,
        messageId: Long,
    ): Result<Any>

    suspend fun markRead(
        chatId: Long,
        dialogId: Long,
        messageId: Long,
    ): Result<Any>

    suspend fun clickMessageButtonCall(
        chatId: Long,
        messageId: Long,
        request: ClickEventRequest,
    ): Result<Any>

    /**
     * newAttachment and newVoiceMessage take the same ChatAttachmentRequest and both return the
     * created ChatEventDto. They differ only in which call is made.
     */
    suspend fun newAttachment(
        chatId: Long,
        dialogId: Long,
        request: ChatAttachmentRequest,
    ): Result<ChatEventDto>

    /**
     * Unlike the attachment calls, uploadFile returns a ChatFile rather than a chat event.
     */
    suspend fun uploadFile(
        chatId: Long,
        dialogId: Long,
        request: ChatFileUploadUriRequest,
    ): Result<ChatFile>

    suspend fun newVoiceMessage(
        chatId: Long,
        dialogId: Long,
        request: ChatAttachmentRequest,
    ): Result<ChatEventDto>

    suspend fun getShowcaseInfo(id: Long): Result<ChatShowcase>
}
