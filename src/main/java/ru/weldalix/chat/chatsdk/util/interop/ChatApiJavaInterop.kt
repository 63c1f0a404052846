/*
 * Exposes ChatApi's suspend calls to Java callers as callback-based functions. Each function
 * launches one coroutine in the caller's scope, awaits the matching ChatApi call, and hands the
 * result to onSuccess or the error to onFailure. The function itself returns before the request
 * finishes. No state is kept between calls, so any ordering between requests must be enforced by
 * the caller, for example by starting the next call from a callback.
 */
package ru.weldalix.chat.chatsdk.util.interop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationAndAccountData
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeResponse
import ru.weldalix.chat.chatsdk.chatapi.model.AuthorizeUserResponse
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase

/**
 * Обертки над suspend-методами [ChatApi] для вызова из Java:
 * запрос запускается в переданном scope, результат отдается в колбэки.
 */
object ChatApiJavaInterop {

    /**
     * Авторизация через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun authorize(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        attributes: Map<String, String> // давать пустую мапу, а не null
        ,
        onSuccess: (AuthorizeUserResponse) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // The Job from launch is discarded, so this request can be cancelled only by cancelling
        // the scope. Launch uses the scope's dispatcher, so that is the thread where onSuccess and
        // onFailure run. If the scope is already cancelled, the body never starts and neither
        // callback fires.
        scope.launch {
            // Kotlin checks non-null parameters on entry, so a null attributes map from Java
            // throws NullPointerException as soon as authorize is called, before any coroutine
            // starts. That is why an empty map is required. The response goes to onSuccess
            // unchanged.
            chatApi.authorize(showcaseId, attributes)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Запрос нового CSRF через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun callForCSRF(
        scope: CoroutineScope,
        chatApi: ChatApi,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // Uses the same launch pattern as authorize: the callbacks run on the scope's dispatcher
        // and are skipped when the scope is cancelled before the coroutine starts.
        scope.launch {
            // The success value is dropped, and onSuccess only signals that the call completed, so
            // a Java caller cannot read the response through this wrapper.
            chatApi.newCSRF()
                .onSuccess { response ->
                    onSuccess()
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Получение диалога через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun getConversation(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        onSuccess: (ChatConversationAndAccountData) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // If onSuccess throws, the chained onFailure call is never reached. The exception is
            // not reported to onFailure; it escapes the launched coroutine to the scope's
            // exception handling. The same holds for every wrapper here.
            chatApi.getConversation(showcaseId, conversationId)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Получение информации о витрине через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun getShowcaseInfo(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        onSuccess: (ChatShowcase) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // The ChatShowcase goes to onSuccess unchanged, and showcaseId is passed through
            // without any check in this wrapper.
            chatApi.getShowcaseInfo(showcaseId)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Отметка о доставке события через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun markDelivered(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        eventId: Long,
        onSuccess: (Any) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // onSuccess is typed (Any) -> Unit, so Java receives the response as an Object and
            // must cast it itself. As with any Kotlin function type called from Java, the lambda
            // has to return Unit.INSTANCE.
            chatApi.markDelivered(showcaseId, conversationId, eventId)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Отметка о прочтении события через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun markRead(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        eventId: Long,
        onSuccess: (Any) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // Nothing here orders this call after markDelivered for the same eventId. Each call
            // launches its own coroutine, so two calls issued back to back may complete in either
            // order.
            chatApi.markRead(showcaseId, conversationId, eventId)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Оценка чата через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun rateChat(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        chatRatingRequest: ChatRatingRequest,
        onSuccess: (Any) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // The rating request is passed on as given, and the untyped success value reaches
            // onSuccess as Any.
            chatApi.rateChat(showcaseId, conversationId, chatRatingRequest)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Отклонение видеозвонка через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun rejectVideoCall(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // As in callForCSRF, the success value is discarded and onSuccess takes no argument.
            chatApi.rejectVideoCall(showcaseId, conversationId)
                .onSuccess { response ->
                    onSuccess()
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Отправка кандидата для видеозвонка через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun sendCandidateForVideoCall(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        chatVideoCallRequest: ChatVideoCallRequest,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // The ChatVideoCallRequest goes to ChatApi as given. Each call gets its own coroutine,
            // so several candidates sent in a row are not serialized by this wrapper, and their
            // callbacks may arrive in any order.
            chatApi.sendCandidateForVideoCall(showcaseId, conversationId, chatVideoCallRequest)
                .onSuccess { response ->
                    onSuccess()
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Отправка предложения видеозвонка через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun sendOfferForVideoCall(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        chatVideoCallRequest: ChatVideoCallRequest,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // Takes the same parameters as sendCandidateForVideoCall and only the ChatApi method
            // differs. A caller that needs the offer sent before any candidates must wait for this
            // onSuccess before sending them.
            chatApi.sendOfferForVideoCall(showcaseId, conversationId, chatVideoCallRequest)
                .onSuccess { response ->
                    onSuccess()
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Пропуск запроса оценки через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun skipRateRequest(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        onSuccess: (Any) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // The raw success value is returned as Any, as in rateChat, so Java callers get an
            // untyped Object.
            chatApi.skipRateRequest(showcaseId, conversationId)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Уведомление о наборе текста посетителем через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun startVisitorTyping(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // Each call launches a separate request, and this wrapper adds no throttling or
            // deduplication, so calling it on every keystroke sends one request per keystroke.
            chatApi.startVisitorTyping(showcaseId, conversationId)
                .onSuccess { response ->
                    onSuccess()
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Переключение камеры в видеозвонке через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun toggleCameraForVideoCall(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        mode: String,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // mode is any String and is passed straight to ChatApi, with no check on its value in
            // this wrapper. onSuccess receives no value.
            chatApi.toggleCameraForVideoCall(showcaseId, conversationId, mode)
                .onSuccess { response ->
                    onSuccess()
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Переключение микрофона в видеозвонке через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun toggleMicrophoneForVideoCall(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        conversationId: Long,
        mode: String,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // As in toggleCameraForVideoCall, mode is forwarded unchecked and onSuccess receives
            // nothing.
            chatApi.toggleMicrophoneForVideoCall(showcaseId, conversationId, mode)
                .onSuccess { response ->
                    onSuccess()
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }

    /**
     * Приветствие через [ChatApi]
     *
     * @see ChatApi
     */
    @JvmStatic
    fun welcome(
        scope: CoroutineScope,
        chatApi: ChatApi,
        showcaseId: Long,
        attributes: Map<String, String> // давать пустую мапу, а не null
        ,
        onSuccess: (ChatWelcomeResponse) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        scope.launch {
            // As in authorize, a null attributes map from Java throws before launch. The
            // ChatWelcomeResponse goes to onSuccess unchanged, and an exception thrown inside that
            // callback bypasses onFailure.
            chatApi.welcome(showcaseId, attributes)
                .onSuccess { response ->
                    onSuccess(response)
                }
                .onFailure { e ->
                    onFailure(e)
                }
        }
    }
}
