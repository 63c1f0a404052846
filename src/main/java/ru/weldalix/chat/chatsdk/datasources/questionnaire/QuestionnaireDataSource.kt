/*
 * Runs the chat API's questionnaire requests in coroutines launched on a lifecycle scope and
 * reports each outcome through caller-supplied callbacks. Fetching returns the questionnaire
 * fields with their extra sheet info, or signals that the questionnaire is empty, or reports an
 * error. Submitting answers starts the finish request only after the submit request succeeds, so
 * onComplete fires only when both requests succeed. Failed requests are turned into
 * QuestionnaireApiError values by adaptError, except submit failures of the CommonErrors kind,
 * which become input errors.
 */
package ru.weldalix.chat.chatsdk.datasources.questionnaire

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.launch

import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatQuestionnaireSubmitRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ExtraInfo
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.chatapi.model.ChatKeyValueEntry
import ru.weldalix.chat.chatsdk.util.Utils

/**
 * Tag for every Log call in this file.
 */
private const val QUESTIONNAIRE_LOG_TAG = "QuestionnaireDataSource"

/**
 * The context is used only by adaptError to check connectivity, and the scope owns every coroutine
 * started here.
 */
class QuestionnaireDataSource(
    private val applicationContext: Context,
    private val chatApi: ChatApiImpl,
    private val scope: LifecycleCoroutineScope
) {

    /**
     * Получить список атрибутов для анкеты
     *
     * @param showcaseId Идентификатор витрины
     * @param conversationId Идентификатор диалога
     * @param onEmpty вызывается, если анкета пуста
     * @param onError вызывается при ошибке
     * @param onSuccess вызывается со списком полей анкеты
     */
    fun getQuestionnaireAttributes(
        showcaseId: Long,
        conversationId: Long,
        onEmpty: () -> Unit,
        onError: (error: QuestionnaireApiError) -> Unit,
        onSuccess: (questionnaire: Pair<List<ChatInitField>, ExtraInfo?>) -> Unit,
    ) {
        // Because the coroutine belongs to the lifecycle scope, cancelling that scope drops the
        // request and no callback is invoked.
        scope.launch {
            chatApi.getQuestionnaireCall(
                showcaseId,
                conversationId
            ).fold(
                onSuccess = { optionQuestionnaireResponse ->
                    optionQuestionnaireResponse?.let {
                        // A null response and a response with no fields both end in onEmpty, but
                        // only the empty-fields case is logged as an error.
                        if (it.fields.isNotEmpty()) {
                            onSuccess(Pair(it.fields, it.sheet))
                        } else {
                            Log.e(
                                QUESTIONNAIRE_LOG_TAG,
                                "getQuestionnaireAttributes return empty fields"
                            )
                            onEmpty()
                        }
                    } ?: onEmpty()
                },
                onFailure = { error ->
                    onError(adaptError(error))
                }
            )
        }
    }

    /**
     * Заполенить информацию на анкете
     *
     * @param showcaseId Идентификатор витрины
     * @param conversationId Идентификатор диалога
     * @param answers Ответы анкеты
     * @param onError вызывается при ошибке
     * @param onComplete вызывается после завершения анкеты
     */
    fun submitQuestionnaire(
        showcaseId: Long,
        conversationId: Long,
        answers: List<ChatKeyValueEntry>,
        onError: (QuestionnaireApiError) -> Unit,
        onComplete: () -> Unit,
    ) {
        scope.launch {
            chatApi.submitQuestionnaire(
                showcaseId,
                conversationId,
                ChatQuestionnaireSubmitRequest(answers)
            ).fold(
                onSuccess = { submitResponse ->
                    Log.d(QUESTIONNAIRE_LOG_TAG, "Submit questionnaire response: $submitResponse")
                    launch {
                        // Starts a child of the submit coroutine, so the finish request runs only
                        // after a successful submit and is cancelled together with its parent.
                        finishQuestionnaire(
                            showcaseId,
                            conversationId,
                            onComplete,
                            onError
                        )
                    }
                },
                onFailure = { e ->
                    if (e is ChatApiFailureError.CommonErrors) {
                        // These are field-level validation errors, which are reported as
                        // InputError so the form can show them.
                        val errors = e.errors
                        onError(
                            if (errors.isNotEmpty()) {
                                // For example, two field errors produce one InputError that
                                // carries both of them.
                                QuestionnaireApiError.InputError(
                                    errors
                                )
                            } else {
                                // A CommonErrors failure with an empty list gives the form nothing
                                // to show, so it is reported as unknown.
                                QuestionnaireApiError.UnknownError(
                                    Exception(
                                        "Submit questionnaire response, but error: $e"
                                    )
                                )
                            }
                        )
                    } else {
                        // All other submit failures share the mapping used by the fetch and finish
                        // requests.
                        onError(adaptError(e))
                    }
                }
            )
        }
    }

    /**
     * Отправить сообщение об окончании заполнения информации анкеты
     *
     */
    private suspend fun finishQuestionnaire(
        showcaseId: Long,
        conversationId: Long,
        onComplete: () -> Unit,
        onError: (QuestionnaireApiError) -> Unit,
    ) {
        // onComplete is called here and nowhere else, after the server acknowledges the finish
        // request.
        chatApi.finishQuestionnaire(
            showcaseId,
            conversationId
        ).fold(
            onSuccess = { finishResponse ->
                Log.d(QUESTIONNAIRE_LOG_TAG, "Finish questionnaire response: $finishResponse")
                onComplete()
            },
            onFailure = { e ->
                onError(adaptError(e))
            }
        )
    }

    /**
     * Адаптировать ошибку
     *
     * @param e ошибка запроса
     */
    private fun adaptError(e: Throwable): QuestionnaireApiError {
        // Wrapped exceptions are checked before connectivity, so they stay UnknownError even when
        // the device is offline.
        return if (e is ChatApiFailureError.Exception) {
            QuestionnaireApiError.UnknownError(e.throwable)
        } else {
            // Any other failure while offline becomes NetworkError, even if the server returned an
            // HTTP code.
            if (Utils.isOnline(applicationContext)) {
                if (e is ChatApiFailureError.ErrorResponse) {
                    val code = e.code
                    when {
                        // For example, 404 becomes ClientError(404, message), 503 becomes
                        // ServerError, and 302 or 600 becomes UnknownError.
                        400 <= code && code < 500 -> QuestionnaireApiError.ClientError(
                            e.code,
                            e.errorMessage
                        )
                        500 <= code && code < 600 -> QuestionnaireApiError.ServerError(
                            e.code,
                            e.errorMessage
                        )
                        else -> QuestionnaireApiError.UnknownError(
                            Exception("Questionnaire response code return ${e.code}. Unknown code")
                        )
                    }
                } else {
                    // Any other online failure lands here, including CommonErrors from the fetch
                    // or finish requests.
                    QuestionnaireApiError.UnknownError(
                        Exception("Questionnaire response code return null")
                    )
                }
            } else {
                QuestionnaireApiError.NetworkError
            }
        }
    }
}
