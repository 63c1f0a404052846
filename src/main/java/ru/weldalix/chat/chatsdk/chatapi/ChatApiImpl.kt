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
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatFileUploadUriRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatQuestionnaireSubmitRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatSaveToEmailRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatDialogEventsResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatQuestionnaireResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ConversationAndEvents
import ru.weldalix.chat.chatsdk.chatapi.dto.response.VisitorRequestStatus
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation
import ru.weldalix.chat.chatsdk.chatapi.service.ChatApiService
import java.io.EOFException
import java.io.IOException
import java.lang.annotation.Annotation

class ChatApiImpl(context: Context, config: Config) : ChatApi {

    /**
     * Kotlin runs init blocks and property initializers in the order they appear, so csrfGetter is
     * set before retrofit is built below. The config object is shared, so the most recently
     * constructed instance is the one it refers to.
     */
    init {
        NChatApiConfig.csrfGetter = this
        NChatApiConfig.getClient(context)
    }

    /**
     * Retrofit rejects a base URL with path segments unless it ends in "/".
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(config.apiHost)
        .client(NChatApiConfig.getClient(context))
        .addConverterFactory(GsonConverterFactory.create(GsonConfig.getGson()))
        .build()

    val api: ChatApiService = retrofit.create(ChatApiService::class.java)

    override suspend fun newCSRF(): Result<ChatNewCSRFResponse> {
        return simpleRequest { api.getNewCsrf().execute() }
    }

    override suspend fun getShowcaseInfo(chatId: Long): Result<ChatShowcaseResponse> {
        return simpleRequest { api.getShowcaseInfo(chatId).execute() }
    }

    override suspend fun welcome(chatId: Long, params: Map<String, String>): Result<ChatWelcomeResponse> {
        return simpleRequest { api.welcome(chatId, params).execute() }
    }

    override suspend fun welcomeData(chatId: Long): Result<ChatWelcomeDataResponse> {
        return simpleRequest { api.welcomeData(chatId).execute() }
    }

    override suspend fun authorize(chatId: Long, params: Map<String, String>): Result<ChatAuthorizeResponse> {
        return simpleRequest { api.authorize(chatId, params).execute() }
    }

    override suspend fun startVisitorTyping(chatId: Long, dialogId: Long): Result<Unit> {
        return simpleRequest { api.startVisitorTyping(chatId, dialogId).execute() }
    }

    override suspend fun newMessage(chatId: Long, dialogId: Long, request: ChatNewMessageRequest): Result<NewMessageResult?> {
        return authorizedRequest { api.newMessage(chatId, dialogId, request) }
    }

    override suspend fun uploadFile(chatId: Long, dialogId: Long, request: ChatFileUploadUriRequest): Result<ChatNewAttachmentResponse> {
        return simpleRequest { api.uploadFile(chatId, dialogId, request).execute() }
    }

    override suspend fun getConversation(chatId: Long, dialogId: Long): Result<ChatConversation> {
        return simpleRequest { api.getConversation(chatId, dialogId).execute() }
    }

    override suspend fun getDialogEvents(chatId: Long, dialogId: Long, eventId: Long?): Result<ChatDialogEventsResponse> {
        return simpleRequest { api.getDialogEvents(chatId, dialogId, eventId).execute() }
    }

    override suspend fun markDelivered(chatId: Long, dialogId: Long, eventId: Long): Result<Unit> {
        return authorizedRequest { api.markDelivered(chatId, dialogId, eventId) }
    }

    override suspend fun markRead(chatId: Long, dialogId: Long, eventId: Long): Result<Unit> {
        return authorizedRequest { api.markRead(chatId, dialogId, eventId) }
    }

    override suspend fun rateChat(chatId: Long, dialogId: Long, request: ChatRatingRequest): Result<Unit> {
        return authorizedRequest { api.rateChat(chatId, dialogId, request) }
    }

    override suspend fun getSuggestion(chatId: Long, dialogId: Long?, text: String): Result<GetSuggestionResult?> {
        return authorizedRequest { api.getSuggestion(chatId, dialogId, text) }
    }

    override suspend fun newAttachment(chatId: Long, dialogId: Long, request: ChatAttachmentRequest): Result<Unit> {
        return authorizedRequest { api.newAttachment(chatId, dialogId, request) }
    }

    override suspend fun newVoiceMessage(chatId: Long, dialogId: Long, request: ChatAttachmentRequest): Result<Unit> {
        return authorizedRequest { api.newVoiceMessage(chatId, dialogId, request) }
    }

    override suspend fun getAsrSettingsForGrps(chatId: Long, groupId: Long?): Result<ChatGetAsrSettings> {
        return simpleRequest { api.getAsrSettingsForGrps(chatId, groupId).execute() }
    }

    override suspend fun skipRateRequest(chatId: Long, dialogId: Long): Result<Unit> {
        return authorizedRequest { api.skipRateRequest(chatId, dialogId) }
    }

    override suspend fun clickMessageButtonCall(chatId: Long, dialogId: Long, request: ClickEventRequest): Result<ChatEvent?> {
        return authorizedRequest { api.clickMessageButtonCall(chatId, dialogId, request) }
    }

    override suspend fun sendOfferForVideoCall(chatId: Long, videoCallId: Long, request: ChatVideoCallRequest): Result<Unit> {
        return simpleRequest { api.sendOfferForVideoCall(chatId, videoCallId, request).execute() }
    }

    override suspend fun sendCandidateForVideoCall(
        chatId: Long,
        videoCallId: Long,
        request: ChatVideoCallRequest
    ): Result<Unit> {
        return simpleRequest { api.sendCandidateForVideoCall(chatId, videoCallId, request).execute() }
    }

    override suspend fun toggleMicrophoneForVideoCall(
        chatId: Long,
        videoCallId: Long,
        state: String
    ): Result<Unit> {
        return simpleRequest { api.toggleMicrophoneForVideoCall(chatId, videoCallId, state).execute() }
    }

    override suspend fun toggleCameraForVideoCall(chatId: Long, videoCallId: Long, state: String): Result<Unit> {
        return simpleRequest { api.toggleCameraForVideoCall(chatId, videoCallId, state).execute() }
    }

    override suspend fun rejectVideoCall(chatId: Long, videoCallId: Long): Result<Unit> {
        return simpleRequest { api.rejectVideoCall(chatId, videoCallId).execute() }
    }

    suspend fun finishQuestionnaire(chatId: Long, dialogId: Long): Result<Unit> {
        return authorizedRequest { api.finishQuestionnaire(chatId, dialogId) }
    }

    suspend fun getQuestionnaireCall(chatId: Long, questionnaireId: Long): Result<ChatQuestionnaireResponse?> {
        return simpleRequest { api.getQuestionnaire(chatId, questionnaireId).execute() }
            .map { responseBody: ResponseBody ->
                try {
                    // The raw body is parsed here with the same Gson converter Retrofit uses.
                    // Result.map rethrows anything thrown inside it, so parse errors other than
                    // EOFException leave this method as exceptions rather than as a failure.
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
    ): Result<Unit> {
        return authorizedRequest { api.submitQuestionnaire(chatId, dialogId, request) }
    }

    suspend fun submitPrechatAndStartConversation(
        chatId: Long,
        request: ChatConversationStartRequest
    ): Result<Unit> {
        return authorizedRequest { api.submitPrechatAndStartConversation(chatId, request) }
    }

    suspend fun sendChatHistory(chatId: Long, request: ChatSaveToEmailRequest): Result<Unit> {
        return authorizedRequest { api.sendChatHistory(chatId, request) }
    }

    override suspend fun getHistoryDialogEvents(chatId: Long, conversationId: Long): Result<ConversationAndEvents?> {
        val conversationResponse = simpleRequestWithNullBody {
            api.getHistoryConversationResponse(chatId, conversationId).execute()
        }
        conversationResponse.exceptionOrNull()?.let {
            return Result.failure(ChatApiFailureError.Exception(it))
        }
        // A null conversation is a success with no value, and the events request is skipped. Any
        // failure above is wrapped again in ChatApiFailureError.Exception, so callers see the
        // original error type only as its cause.
        val handledResponse = conversationResponse.getOrNull() ?: return Result.success(null)
        // The events request uses the id from the returned conversation, not the conversationId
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
     * This is for endpoints that return the ChatVisitorWebResponse wrapper. The others return a
     * plain Retrofit Response and use simpleRequest.
     */
    suspend fun <T> authorizedRequest(function: suspend () -> ChatVisitorWebResponse<T>): Result<T> {
        try {
            val response = withContext(Dispatchers.IO) { function() }

            //Если ошибка произошла на уровне сервера то выкидываем ошибку с текстом ошибки
            getErrorFromChatVisitorWebResponse(response)?.let {
                return Result.failure(it)
            }

            // Success requires a non-null result even when the status is OK, so Unit endpoints
            // also need the server to fill in result.
            return response.result?.let {
                Result.success(it)
            } ?: Result.failure(getUnexpectedVisitorResponseException(response))
        } catch (e: HttpException) {
            //В случае непредвиденной ошибки не связанной напрямую с сетью выкидываем соответсвующую ошибку
            val response = e.response() ?: return Result.failure(ChatApiFailureError.Exception(e))
            val errorResponse = getErrorFromResponse(response)
                ?: ChatApiFailureError.Exception(IOException("Unexpected response $response"))
            return Result.failure(errorResponse)
        } catch (e: JsonSyntaxException) {
            return Result.failure(ChatApiFailureError.Exception(e))
        } catch (e: IOException) {
            return Result.failure(ChatApiFailureError.Exception(e))
        }
    }

    /**
     * execute() blocks the thread, so the whole call, including reading the error body, runs on
     * the IO dispatcher.
     */
    suspend fun <T : Any> simpleRequest(function: suspend () -> Response<T>): Result<T> = withContext(Dispatchers.IO) {
        try {
            val response = function()
            getErrorFromResponse(response)?.let {
                return@withContext Result.failure(it)
            }
            // A successful response with no body counts as a failure, so callers that allow an
            // empty body must handle this themselves.
            val body = response.body()
            return@withContext body?.let {
                Result.success(it)
            } ?: Result.failure(ChatApiFailureError.Exception(IOException("Unexpected response $response")))
        } catch (e: HttpException) {
            //В случае непредвиденной ошибки не связанной напрямую с сетью выкидываем соответсвующую ошибку
            val response = e.response() ?: return@withContext Result.failure(ChatApiFailureError.Exception(e))
            val errorResponse = getErrorFromResponse(response)
                ?: ChatApiFailureError.Exception(IOException("Unexpected response $response"))
            return@withContext Result.failure(errorResponse)
        } catch (e: JsonSyntaxException) {
            return@withContext Result.failure(ChatApiFailureError.Exception(e))
        } catch (e: IOException) {
            return@withContext Result.failure(ChatApiFailureError.Exception(e))
        }
    }

    /**
     * A NullPointerException thrown while making the request or handling it becomes a successful
     * null result. Other outcomes, including a null body on a successful response, are returned
     * exactly as simpleRequest returns them.
     */
    suspend fun <T : Any> simpleRequestWithNullBody(function: suspend () -> Response<T>): Result<T?> {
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
                // Both conditions must hold. A non-OK status with an empty errors list falls
                // through to the result check, so it still succeeds if result is non-null.
                response.status != VisitorRequestStatus.OK && response.errors.isNotEmpty() -> {
                    // The first error's message becomes the error text, and the full list is kept
                    // alongside it.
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
            if (response.isSuccessful)
                return null
            val responceBody = response.errorBody()
            return if (responceBody == null) {
                // An error with no body still reports its HTTP code, with a null message.
                ChatApiFailureError.ErrorResponse(null, response.code())
            } else {
                ChatApiFailureError.ErrorResponse(
                    try {
                        // errorBody().string() can be read only once. If the body is not JSON or
                        // has no "message" key, the message is null. For example,
                        // {"message":"Bad"} with code 400 gives ErrorResponse("Bad", 400).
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
            return ChatApiFailureError.Exception(IOException("Unexpected response $response"))
        }
    }
}
