/*
 * Sends a chat's history to an email address and turns the API result into one callback. The API
 * result's fold sends success to onSuccess. Failures are mapped to a SaveChatApiError and go to
 * onError. Field-error and exception failures are mapped directly. Any other failure first checks
 * connectivity, so offline becomes NetworkError, and online status codes are sorted into client,
 * gateway, server or unknown errors.
 */
package ru.weldalix.chat.chatsdk.datasources.savechat

import android.content.Context
import android.util.Log
import java.lang.ref.WeakReference
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatSaveToEmailRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.util.Utils

/**
 * The context is held weakly, so get() returns null once the context has been collected, and that
 * null is passed to the connectivity check as is.
 */
class SaveChatDataSource(
    private val context: WeakReference<Context>,
    private val chatApi: ChatApiImpl,
) {
    /**
     * Suspends for the duration of the API call, and every branch below calls exactly one of
     * onSuccess or onError, exactly once.
     */
    suspend fun sendChatHistory(
        chatId: Long,
        email: String,
        onSuccess: () -> Unit,
        onError: (SaveChatApiError) -> Unit,
    ) {
        // The request body carries only the email; the chat is identified by chatId in the call
        // itself.
        val requestContent = ChatSaveToEmailRequest(email)

        // The first lambda is treated as success and the second receives a ChatApiFailureError to
        // classify.
        chatApi.sendChatHistory(chatId, requestContent).fold(
            {
                // The logged text is a fixed string, so no response content reaches the log.
                Log.d(TAG, "History to email send response: sendChatHistoryResponse")
                onSuccess()
            },
            {
                // CommonErrors and Exception are mapped without a connectivity check; only the
                // remaining failure kinds consult it.
                when (it) {
                    is ChatApiFailureError.CommonErrors -> {
                        // An empty error list is reported as UnknownError instead, so InputError
                        // from here never carries an empty list.
                        if (it.errors.isNotEmpty()) {
                            onError(SaveChatApiError.InputError(it.errors))
                        } else {
                            onError(
                                SaveChatApiError.UnknownError(
                                    Exception(
                                        "History to email send response, but error: $it",
                                    ),
                                ),
                            )
                        }
                    }
                    is ChatApiFailureError.Exception -> {
                        // The original throwable is forwarded unchanged for the caller to inspect.
                        onError(SaveChatApiError.UnknownError(it.throwable))
                    }
                    else -> {
                        // Connectivity is checked before the status code, so while offline any
                        // remaining failure, whatever its code, becomes NetworkError.
                        if (Utils.isOnline(context.get())) {
                            when (it) {
                                is ChatApiFailureError.ErrorResponse -> {
                                    // For example, 404 maps to ClientError, 500 to GateError, 503
                                    // to ServerError and 302 to UnknownError.
                                    when (it.code) {
                                        // A 200 code arriving on the failure branch becomes
                                        // FromServerError, which keeps only the message and drops
                                        // the code.
                                        200 -> {
                                            onError(
                                                SaveChatApiError.FromServerError(it.errorMessage),
                                            )
                                        }
                                        in 400..499 -> {
                                            onError(
                                                SaveChatApiError.ClientError(
                                                    it.code,
                                                    it.errorMessage,
                                                ),
                                            )
                                        }
                                        // Only the exact code 500 counts as a gateway error; the
                                        // rest of the 5xx range is ServerError.
                                        500 -> {
                                            onError(
                                                SaveChatApiError.GateError(
                                                    it.code,
                                                    it.errorMessage,
                                                ),
                                            )
                                        }
                                        in 501..599 -> {
                                            onError(
                                                SaveChatApiError.ServerError(
                                                    it.code,
                                                    it.errorMessage,
                                                ),
                                            )
                                        }
                                        else -> {
                                            // Covers codes outside the handled ranges, such as
                                            // 1xx, 3xx other than 200, or anything above 599.
                                            onError(
                                                SaveChatApiError.UnknownError(
                                                    Exception(
                                                        "History to email send response code return ${it.code}. Unknown code",
                                                    ),
                                                ),
                                            )
                                        }
                                    }
                                }
                                else -> {
                                    // Any online failure that is not an ErrorResponse ends here,
                                    // even though it may not lack a code.
                                    onError(
                                        SaveChatApiError.UnknownError(
                                            Exception(
                                                "History to email send response code return null",
                                            ),
                                        ),
                                    )
                                }
                            }
                        } else {
                            // No status mapping happens offline; the caller only learns the
                            // network was unavailable.
                            onError(SaveChatApiError.NetworkError)
                        }
                    }
                }
            },
        )
    }

    companion object {
        /**
         * The simple class name is used as the logcat tag.
         */
        private val TAG: String = SaveChatDataSource::class.java.simpleName
    }
}
