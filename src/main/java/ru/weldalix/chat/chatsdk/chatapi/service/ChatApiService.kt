/*
 * Declares the visitor chat HTTP API as Retrofit suspend functions. Each call must run inside a
 * coroutine, and a non-success status reaches the caller as a thrown exception rather than a
 * return value. Welcome endpoints are keyed by showcaseId alone. Dialog endpoints take showcaseId
 * and conversationId as path segments, and the call endpoints order those two segments
 * differently. Nothing here keeps ids between calls, so callers pass them in every time.
 */
package ru.weldalix.chat.chatsdk.chatapi.service

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatQuestionnaireSubmitRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatSaveToEmailRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationAndAccountData
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationStartResult
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatDialogEventsResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeDataResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeResponse
import ru.weldalix.chat.chatsdk.chatapi.model.AsrSettings
import ru.weldalix.chat.chatsdk.chatapi.model.AuthorizeUserResponse
import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation
import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase

/**
 * Every path starts with a slash, so it replaces any path part of the Retrofit base URL. Only the
 * base URL's scheme and host are kept.
 */
interface ChatApiService {

    /**
     * The return type is Unit, so any response body is discarded. Only a failed status, thrown as
     * an exception, reaches the caller.
     */
    @GET("/visitor/welcome/csrf")
    suspend fun cSRF()

    /**
     * Passing null for conversationId leaves the query parameter out. For example,
     * /visitor/7/asr/settings is sent instead of /visitor/7/asr/settings?conversationId=12. Here
     * showcaseId sits directly after /visitor, unlike in the dialog paths.
     */
    @GET("/visitor/{showcaseId}/asr/settings")
    suspend fun getAsrSettingsForGrps(
        @Path("showcaseId") showcaseId: Long,
        @Query("conversationId") conversationId: Long?
    ): AsrSettings

    /**
     * A null lastEventTimestamp drops the query parameter. A value such as 42 is appended as
     * ?lastEventTimestamp=42. The path takes showcaseId first, then conversationId.
     */
    @GET("/visitor/online/dialog/{showcaseId}/{conversationId}/data")
    suspend fun getDialogEvents(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Query("lastEventTimestamp") lastEventTimestamp: Long?,
    ) : ChatDialogEventsResponse

    /**
     * Returns the raw ResponseBody without conversion. The caller parses it and must consume or
     * close it to release the connection.
     */
    @GET("/visitor/online/dialog/{showcaseId}/{conversationId}/questionary")
    suspend fun getQuestionnaire(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
    ) : ResponseBody

    /**
     * The trailing slash after info is sent exactly as written.
     */
    @GET("/visitor/online/dialog/{showcaseId}/{conversationId}/info/")
    suspend fun getConversation(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
    ) : ChatConversationAndAccountData

    /**
     * Retrofit URL-encodes textToComplete. An empty string still sends the parameter, as
     * ?textToComplete= with no value.
     */
    @GET("/visitor/online/dialog/{showcaseId}/{conversationId}/suggest")
    suspend fun getSuggestions(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Query("textToComplete") textToComplete: String,
    ): ChatVisitorWebResponse<List<ChatSuggestion>>

    /**
     * Has the same result type as getSuggestions but needs no conversationId. The path has no
     * conversation segment and ends in getSuggestion.
     */
    @GET("/visitor/online/dialog/{showcaseId}/getSuggestion")
    suspend fun getSuggestionsWithoutConversation(
            @Path("showcaseId") showcaseId: Long,
            @Query("textToComplete") textToComplete: String
    ): ChatVisitorWebResponse<List<ChatSuggestion>>

    /**
     * page travels as a path segment, not a query. For example, showcaseId 5 and page 2 give
     * /visitor/online/dialog/5/history/2.
     */
    @GET("/visitor/online/dialog/{showcaseId}/history/{page}")
    suspend fun getHistoryConversation(
        @Path("showcaseId") showcaseId: Long,
        @Path("page") page: Long,
    ): ChatConversation

    /**
     * Declared as Any, so the converter decides the runtime shape of the count. Callers must
     * inspect or cast the result.
     */
    @GET("/visitor/online/dialog/{showcaseId}/countUnread/")
    suspend fun getCountUnread(
        @Path("showcaseId") showcaseId: Long,
    ): Any


    @GET("/visitor/welcome/{showcaseId}/data")
    suspend fun getWelcomeData(@Path("showcaseId") showcaseId: Long): ChatWelcomeDataResponse

    @GET("/visitor/welcome/{showcaseId}/showcase")
    suspend fun getShowcaseInfo(@Path("showcaseId") showcaseId: Long): ChatShowcase

    /**
     * The string map is serialized by the converter given to Retrofit, so each map entry becomes
     * one field of the request body.
     */
    @POST("/visitor/welcome/{showcaseId}/")
    suspend fun welcome(
        @Path("showcaseId") showcaseId: Long, @Body body: Map<String, String>
    ): ChatWelcomeResponse

    /**
     * Like welcome, the body is a flat map of string pairs. The result is typed Any, so nothing
     * typed comes back.
     */
    @POST("/visitor/welcome/{showcaseId}/setattributes")
    suspend fun setAttributes(
        @Path("showcaseId") showcaseId: Long, @Body attributes: Map<String, String>
    ): Any

    @POST("/visitor/welcome/{showcaseId}/authorize")
    suspend fun authorizeUser(
        @Path("showcaseId") showcaseId: Long, @Body attributes: Map<String, String>
    ): AuthorizeUserResponse

    /**
     * Returns the start result wrapped in ChatVisitorWebResponse, the same wrapper most dialog
     * calls below use.
     */
    @POST("/visitor/online/start/{showcaseId}/")
    suspend fun submitPrechatAndStartConversation(
        @Path("showcaseId") showcaseId: Long, @Body request: ChatConversationStartRequest
    ): ChatVisitorWebResponse<ChatConversationStartResult>

    @POST("/visitor/resource/online/dialog/{showcaseId}/{conversationId}/file/")
    @Multipart
    suspend fun uploadFile(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Part file: MultipartBody.Part,
    ): ChatFile

    /**
     * Returns the created event wrapped in ChatVisitorWebResponse, the same result type as
     * newAttachment and newVoiceMessage.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/message/")
    suspend fun newMessage(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body messageRequest: ChatNewMessageRequest,
    ): ChatVisitorWebResponse<ChatEventDto>

    /**
     * Has no body and a Unit result, so the POST itself is the whole signal.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/typing/visitor")
    suspend fun startVisitorTyping(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
    )

    /**
     * Uses the same ChatAttachmentRequest as newVoiceMessage. Only the attachment path segment
     * sets the two apart.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/attachment/")
    suspend fun newAttachment(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body attachmentRequest: ChatAttachmentRequest
    ): ChatVisitorWebResponse<ChatEventDto>

    /**
     * Differs from newAttachment only in its voicemessage path segment.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/voicemessage/")
    suspend fun newVoiceMessage(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body messageRequest: ChatAttachmentRequest
    ): ChatVisitorWebResponse<ChatEventDto>

    /**
     * eventId comes after conversationId in the path. For example, ids 1, 2 and 3 give
     * /visitor/online/dialog/1/2/3/markDelivered/.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/{eventId}/markDelivered/")
    suspend fun markDelivered(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Path("eventId") eventId: Long
    ): ChatVisitorWebResponse<Any>

    /**
     * Has the same path layout as markDelivered and differs only in the final segment.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/{eventId}/markRead/")
    suspend fun markRead(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Path("eventId") eventId: Long
    ): ChatVisitorWebResponse<Any>

    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/rate/")
    suspend fun rateChat(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body rating: ChatRatingRequest
    ): ChatVisitorWebResponse<Any>

    /**
     * Sends no body, so only the path tells it apart from rateChat.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/skipRate/")
    suspend fun skipRate(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
    ): ChatVisitorWebResponse<Any>

    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/questionary")
    suspend fun submitQuestionnaire(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body answers: ChatQuestionnaireSubmitRequest
    ): ChatVisitorWebResponse<Any>


    /**
     * Posts to the questionary path with a finish suffix and no body. It is separate from
     * submitQuestionnaire, which carries the answers.
     */
    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/questionary/finish")
    suspend fun finishQuestionnaire(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long
    ): ChatVisitorWebResponse<Any>

    @POST("/visitor/online/dialog/{showcaseId}/{conversationId}/clickButton/")
    suspend fun clickMessageButton(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body buttonInfo: ClickEventRequest
    ): ChatVisitorWebResponse<Any>

    /**
     * Keyed by showcaseId only. The target address travels in the body, not the path.
     */
    @POST("/visitor/online/dialog/{showcaseId}/sendHistoryToEmail/")
    suspend fun sendChatHistory(
        @Path("showcaseId") showcaseId: Long,
        @Body email: ChatSaveToEmailRequest,
    ): ChatVisitorWebResponse<Any>

    @Headers("Content-Type: text/plain")
    @POST("/visitor/{showcaseId}/online/dialog/{conversationId}/call/offer")
    suspend fun sendOfferForVideoCall(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body videoCallRequest: ChatVideoCallRequest,
    )

    /**
     * Uses the same header override and request type as sendOfferForVideoCall.
     */
    @Headers("Content-Type: text/plain")
    @POST("/visitor/{showcaseId}/online/dialog/{conversationId}/call/candidate")
    suspend fun sendCandidateForVideoCall(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body videoCallRequest: ChatVideoCallRequest,
    )

    /**
     * Has no body and no Content-Type header, unlike the other call endpoints.
     */
    @POST("/visitor/{showcaseId}/online/dialog/{conversationId}/call/reject")
    suspend fun rejectVideoCall(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
    )

    /**
     * mode is a raw RequestBody, which Retrofit passes through without a converter. The text/plain
     * header still sets the content type that is sent.
     */
    @Headers("Content-Type: text/plain")
    @POST("/visitor/{showcaseId}/online/dialog/{conversationId}/call/microphone")
    suspend fun toggleMicrophoneForVideoCall(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body mode: RequestBody,
    )

    /**
     * Has the same layout as the microphone toggle, with camera as the final segment.
     */
    @Headers("Content-Type: text/plain")
    @POST("/visitor/{showcaseId}/online/dialog/{conversationId}/call/camera")
    suspend fun toggleCameraForVideoCall(
        @Path("showcaseId") showcaseId: Long,
        @Path("conversationId") conversationId: Long,
        @Body mode: RequestBody,
    )
}
