/*
 * Talks to the chat server through Retrofit and Gson, and turns each call into a Kotlin Result
 * instead of throwing. Building an instance registers it with NChatApiConfig as its csrfGetter and
 * builds one Retrofit from config.apiHost and the client that NChatApiConfig provides. Each
 * endpoint method hands a request block to one of two wrappers. simpleRequest is for blocks whose
 * response is the payload itself. authorizedRequest is for blocks that return a
 * ChatVisitorWebResponse envelope, and it unwraps the envelope's result or errors. Both run the
 * block on Dispatchers.IO, and the companion object maps server and HTTP errors into
 * ChatApiFailureError values.
 */
package ru.weldalix.chat.chatsdk.chatapi

import android.content.Context
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.config.gson.GsonConfig
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatFileUploadUriRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatQuestionnaireSubmitRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatSaveToEmailRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationAndAccountData
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationStartResult
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatDialogEventsResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatQuestionnaireResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ConversationAndEvents
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeDataResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.VisitorRequestStatus
import ru.weldalix.chat.chatsdk.chatapi.model.AsrSettings
import ru.weldalix.chat.chatsdk.chatapi.model.AuthorizeUserResponse
import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation
import ru.weldalix.chat.chatsdk.chatapi.service.ChatApiService
import java.io.EOFException
import java.io.IOException

/**
 * Implements ChatApi; the context is used here only to get the HTTP client, and config only
 * supplies the base URL.
 */
class ChatApiImpl(context: Context, config: Config) : ChatApi {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block runs
     * before retrofit is built, and NChatApiConfig already holds this instance as csrfGetter when
     * the client is requested for the builder.
     */
    init {
        NChatApiConfig.csrfGetter = this
        NChatApiConfig.getClient(context)
    }

    /**
     * Retrofit's builder rejects a base URL whose path does not end in a slash, so apiHost must
     * follow that rule or construction throws IllegalArgumentException; getQuestionnaireCall later
     * reuses this instance's Gson converter.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(config.apiHost)
        .client(NChatApiConfig.getClient(context))
        .addConverterFactory(GsonConverterFactory.create(GsonConfig.getGson()))
        .build()

    /**
     * Generated service implementation backed by the retrofit above, so it shares its client and
     * Gson configuration.
     */
    val api: ChatApiService = retrofit.create(ChatApiService::class.java)

    /**
     * Goes through simpleRequest, so a failed CSRF refresh comes back as a failed Result rather
     * than an exception.
     */
    override suspend fun newCSRF(): Result<Unit> {
        return simpleRequest { ChatApiImplNewCsrfLambda(this).invoke() }
    }

    override suspend fun getShowcaseInfo(id: Long): Result<ChatShowcase> {
        return simpleRequest { getShowcaseInfoResponse(id) }
    }

    override suspend fun welcome(id: Long, data: Map<String, String>?): Result<ChatWelcomeResponse> {
        // A null data map is replaced with an empty one, so the block always receives a non-null
        // map.
        return simpleRequest { WelcomeLambda(this, id, data ?: emptyMap()).invoke() }
    }

    override suspend fun welcomeData(id: Long): Result<ChatWelcomeDataResponse> {
        return simpleRequest { WelcomeDataLambda(this, id).invoke() }
    }

    override suspend fun authorize(id: Long, data: Map<String, String>): Result<AuthorizeUserResponse> {
        return simpleRequest { authorizeUserRequest(id, data) }
    }

    override suspend fun startVisitorTyping(chatId: Long, dialogId: Long): Result<Unit> {
        return simpleRequest { StartVisitorTypingBlock(this, chatId, dialogId).invoke() }
    }

    override suspend fun newMessage(chatId: Long, dialogId: Long, request: ChatNewMessageRequest): Result<ChatEventDto> {
        // As with every authorizedRequest caller, a non-OK status with errors becomes
        // CommonErrors, and a null result becomes an unexpected-response failure even when the
        // status is OK.
        return authorizedRequest { ChatApiImplNewMessageLambda(this, chatId, dialogId, request).invoke() }
    }

    override suspend fun uploadFile(chatId: Long, dialogId: Long, request: ChatFileUploadUriRequest): Result<ChatFile> {
        return simpleRequest { UploadFileLambda(request, this, chatId, dialogId).invoke() }
    }

    override suspend fun getConversation(chatId: Long, conversationId: Long): Result<ChatConversationAndAccountData> {
        return simpleRequest { getConversationRequest(chatId, conversationId) }
    }

    override suspend fun getDialogEvents(chatId: Long, dialogId: Long, fromEventId: Long?): Result<ChatDialogEventsResponse> {
        return simpleRequest { getDialogEventsRequest(chatId, dialogId, fromEventId) }
    }

    override suspend fun markDelivered(chatId: Long, dialogId: Long, messageId: Long): Result<Any> {
        return authorizedRequest { markDeliveredResponse(chatId, dialogId, messageId) }
    }

    override suspend fun markRead(chatId: Long, dialogId: Long, messageId: Long): Result<Any> {
        return authorizedRequest { markReadResponse(chatId, dialogId, messageId) }
    }

    override suspend fun rateChat(chatId: Long, dialogId: Long, request: ChatRatingRequest): Result<Any> {
        return authorizedRequest { ChatApiImplRateChatLambda(this, chatId, dialogId, request).invoke() }
    }

    override suspend fun getSuggestion(chatId: Long, dialogId: Long?, text: String): Result<List<ChatSuggestion>> {
        // Arguments reach getSuggestionResponse as dialogId, chatId, text, an order that differs
        // from this method's own parameters; dialogId may be null.
        return authorizedRequest { getSuggestionResponse(dialogId, chatId, text) }
    }

    override suspend fun newAttachment(chatId: Long, dialogId: Long, request: ChatAttachmentRequest): Result<ChatEventDto> {
        return authorizedRequest { ChatApiImplNewAttachmentLambda(this, chatId, dialogId, request).invoke() }
    }

    override suspend fun newVoiceMessage(chatId: Long, dialogId: Long, request: ChatAttachmentRequest): Result<ChatEventDto> {
        return authorizedRequest { ChatApiImplNewVoiceMessageLambda(this, chatId, dialogId, request).invoke() }
    }

    override suspend fun getAsrSettingsForGrps(id: Long, groupId: Long?): Result<AsrSettings> {
        return simpleRequest { getAsrSettingsForGrpsRequest(id, groupId) }
    }

    override suspend fun skipRateRequest(chatId: Long, dialogId: Long): Result<Any> {
        return authorizedRequest { SkipRateBlock(this, chatId, dialogId).invoke() }
    }

    override suspend fun clickMessageButtonCall(chatId: Long, messageId: Long, request: ClickEventRequest): Result<Any> {
        return authorizedRequest { clickMessageButtonCallRequest(chatId, messageId, request) }
    }

    override suspend fun sendOfferForVideoCall(chatId: Long, callId: Long, request: ChatVideoCallRequest): Result<Unit> {
        // The video-call signalling methods use simpleRequest, so no envelope status or error list
        // is checked for them.
        return simpleRequest { SendOfferForVideoCallBlock(this, chatId, callId, request).invoke() }
    }

    override suspend fun sendCandidateForVideoCall(
        chatId: Long,
        callId: Long,
        request: ChatVideoCallRequest
    ): Result<Unit> {
        return simpleRequest { ChatApiImplSendCandidateForVideoCallLambda(this, chatId, callId, request).invoke() }
    }

    override suspend fun toggleMicrophoneForVideoCall(
        chatId: Long,
        callId: Long,
        state: String
    ): Result<Unit> {
        // state is forwarded unchanged as a string; its value is not checked here.
        return simpleRequest { ToggleMicrophoneForVideoCallLambda(state, this, chatId, callId).invoke() }
    }

    override suspend fun toggleCameraForVideoCall(chatId: Long, callId: Long, state: String): Result<Unit> {
        return simpleRequest { ToggleCameraForVideoCallLambda(state, this, chatId, callId).invoke() }
    }

    override suspend fun rejectVideoCall(chatId: Long, callId: Long): Result<Unit> {
        return simpleRequest { ChatApiImplRejectVideoCallLambda(this, chatId, callId).invoke() }
    }

    /**
     * This method and the next three are not ChatApi overrides, so they can only be called through
     * a ChatApiImpl reference.
     */
    suspend fun finishQuestionnaire(chatId: Long, dialogId: Long): Result<Any> {
        return authorizedRequest { finishQuestionnaireRequest(chatId, dialogId) }
    }

    suspend fun getQuestionnaireCall(chatId: Long, questionnaireId: Long): Result<ChatQuestionnaireResponse?> {
        return simpleRequest { getQuestionnaireResponse(chatId, questionnaireId) }
            .map { responseBody: ResponseBody ->
                try {
                    // Result.map does not catch exceptions, so any conversion error other than
                    // EOFException is thrown out of this call instead of becoming a failed Result.
                    retrofit.responseBodyConverter<ChatQuestionnaireResponse>(
                        ChatQuestionnaireResponse::class.java,
                        arrayOfNulls<Annotation>(0)
                    ).convert(responseBody)
                } catch (e: EOFException) {
                    //если тело ответа пустое,
                    // то будет ошибка парсинга JSON, так как метод вернул пустую строку.
                    null
                }
            }
    }

    suspend fun submitQuestionnaire(
        chatId: Long,
        dialogId: Long,
        request: ChatQuestionnaireSubmitRequest
    ): Result<Any> {
        return authorizedRequest { SubmitQuestionnaireLambda(this, chatId, dialogId, request).invoke() }
    }

    suspend fun submitPrechatAndStartConversation(
        chatId: Long,
        request: ChatConversationStartRequest
    ): Result<ChatConversationStartResult> {
        return authorizedRequest { SubmitPrechatBlock(this, chatId, request).invoke() }
    }

    suspend fun sendChatHistory(chatId: Long, request: ChatSaveToEmailRequest): Result<Any> {
        return authorizedRequest { SendChatHistoryBlock(this, chatId, request).invoke() }
    }

    override suspend fun getHistoryDialogEvents(chatId: Long, dialogId: Long): Result<ConversationAndEvents?> {
        // The null-tolerant wrapper lets a missing conversation end as success(null) rather than
        // as a failure.
        val conversationResponse = simpleRequestWithNullBody {
            getHistoryConversationResponse(chatId, dialogId)
        }
        // Whatever the failure holds is wrapped again in ChatApiFailureError.Exception, and the
        // events request is skipped.
        conversationResponse.exceptionOrNull()?.let {
            return Result.failure(ChatApiFailureError.Exception(it))
        }
        val handledResponse = conversationResponse.getOrNull() ?: return Result.success(null)
        // The events request uses the id from the returned conversation, not the page number
        // that was passed in. The null eventId means no starting event is given.
        return getDialogEvents(chatId, handledResponse.id, null).fold(
            onSuccess = {
                Result.success(ConversationAndEvents(handledResponse, it))
            },
            onFailure = {
                Result.failure(ChatApiFailureError.Exception(it))
            }
        )
    }

    /**
     * Only HttpException, JsonSyntaxException and IOException are caught; anything else, including
     * coroutine cancellation, propagates to the caller. For example, status not OK with errors
     * [{message: "Closed"}] fails with CommonErrors("Closed", errors), while status OK with a null
     * result fails with an IOException naming the response.
     */
    suspend fun <T> authorizedRequest(function: suspend () -> ChatVisitorWebResponse<T>): Result<T> {
        try {
            // The block runs on the IO dispatcher and its value is handed back on the caller's
            // context.
            val response = withContext(Dispatchers.IO) { function() }

            //Если ошибка произошла на уровне сервера то выкидываем ошибку с текстом ошибки
            getErrorFromChatVisitorWebResponse(response)?.let {
                return Result.failure(it)
            }

            // A non-OK status with an empty error list gets here too, so a non-null result still
            // counts as success.
            return response.result?.let {
                Result.success(it)
            } ?: Result.failure(getUnexpectedVisitorResponseException(response))
        } catch (e: HttpException) {
            //В случае непредвиденной ошибки не связанной напрямую с сетью выкидываем соответсвующую ошибку
            val response = e.response() ?: return Result.failure(ChatApiFailureError.Exception(e))
            // If the attached response were successful, getErrorFromResponse would return null and
            // the fallback IOException would be used.
            val errorResponse = getErrorFromResponse(response)
                ?: ChatApiFailureError.Exception(IOException("Unexpected response $response"))
            return Result.failure(errorResponse)
        } catch (e: JsonSyntaxException) {
            // Gson's JsonSyntaxException is a RuntimeException, not an IOException, so it needs
            // its own catch to avoid escaping.
            return Result.failure(ChatApiFailureError.Exception(e))
        } catch (e: IOException) {
            // Covers network-level failures such as timeouts, refused connections or a dropped
            // stream.
            return Result.failure(ChatApiFailureError.Exception(e))
        }
    }

    /**
     * For endpoints that answer with the payload itself: runs on the IO dispatcher and turns HTTP,
     * JSON and I/O failures into a failed Result (see SimpleRequestBlock).
     */
    suspend fun <T> simpleRequest(function: suspend () -> T): Result<T> = withContext(Dispatchers.IO) {
        // this@ChatApiImpl is needed because inside withContext a bare this refers to the
        // CoroutineScope.
        SimpleRequestBlock(this@ChatApiImpl, function).run()
    }

    /**
     * A NullPointerException escaping simpleRequest is treated as an empty body and becomes
     * success(null); any other failure stays a failed Result.
     */
    suspend fun <T : Any> simpleRequestWithNullBody(function: suspend () -> T?): Result<T?> {
        return try {
            simpleRequest(function)
        } catch (e: NullPointerException) {
            Result.success(null)
        }
    }

    companion object {
        @JvmStatic
        fun getErrorFromChatVisitorWebResponse(response: ChatVisitorWebResponse<*>): ChatApiFailureError.CommonErrors? {
            return when {
                // The first error's message becomes the failure text and the full list is kept;
                // with errors [a, b] the message is a.message. An OK status, or a non-OK status
                // with no errors, yields null.
                response.status != VisitorRequestStatus.OK && response.errors.isNotEmpty() -> {
                    ChatApiFailureError.CommonErrors(response.errors[0].message, response.errors)
                }
                else -> null
            }
        }

        /**
         * Создает ошибку соединения.
         */
        @JvmStatic
        fun getErrorFromResponse(response: Response<*>): ChatApiFailureError.ErrorResponse? {
            // Only a non-2xx response produces an error; a successful response yields null, so
            // callers must supply their own fallback.
            if (response.isSuccessful)
                return null
            // An OkHttp body can be read only once, and string() consumes it, so the message is
            // extracted exactly once here.
            val responceBody = response.errorBody()
            return if (responceBody == null) {
                ChatApiFailureError.ErrorResponse(null, response.code())
            } else {
                ChatApiFailureError.ErrorResponse(
                    try {
                        // A 400 with body {"message":"Bad"} gives ErrorResponse("Bad", 400); a
                        // non-JSON body or one without a message key throws JSONException and
                        // gives a null message with the same code.
                        JSONObject(responceBody.string()).getString("message")
                    } catch (e: JSONException) {
                        null
                    },
                    response.code()
                )
            }
        }

        @JvmStatic
        fun getUnexpectedVisitorResponseException(response: ChatVisitorWebResponse<*>): ChatApiFailureError.Exception {
            // The message embeds the response's toString, so its text depends on how
            // ChatVisitorWebResponse prints itself.
            return ChatApiFailureError.Exception(IOException("Unexpected response $response"))
        }
    }
}
