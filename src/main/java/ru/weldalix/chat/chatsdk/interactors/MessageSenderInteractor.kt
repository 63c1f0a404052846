/*
 * Sends text, attachment and voice messages through MessageSenderDataSource and reports the
 * outcome through callbacks instead of a return value. Each method awaits the data source's Result
 * and passes a success value to onSuccess. A failure is mapped to a ChatError for onError:
 * CommonErrors becomes PrechatAttributesError, chat API error responses are turned into an error
 * type using the Context, and anything else becomes UnknownError. The Context is held weakly, so
 * failures are reported only while it is still reachable.
 */
package ru.weldalix.chat.chatsdk.interactors

import android.content.Context
import com.sysavik.delivery.courier.R
import java.lang.ref.WeakReference
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.datasources.messages.MessageSenderDataSource
import ru.weldalix.chat.chatsdk.model.errors.PrechatAttributesError
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.util.ext.getTypeOfErrorByCode
import ru.weldalix.chat.chatsdk.util.ext.toChatError

class MessageSenderInteractor(
    context: Context,
    private val messageSenderDataSource: MessageSenderDataSource
) {
    /**
     * A weak reference lets the Context be garbage-collected while this interactor lives, so get()
     * may return null later.
     */
    private val context = WeakReference(context)

    suspend fun sendSimpleMessage(
        showcaseId: Long,
        conversationId: Long,
        request: ChatNewMessageRequest,
        onSuccess: (response: ChatEventDto) -> Unit,
        onError: (errorModel: ChatError) -> Unit
    ) {
        val result = messageSenderDataSource.sendMessage(showcaseId, conversationId, request)
        val exception = result.exceptionOrNull()

        if (exception == null) {
            // getOrThrow cannot throw here, because a null exceptionOrNull means the Result holds
            // a success value.
            onSuccess(result.getOrThrow())
        } else {
            // If the Context is already gone, neither callback runs, so callers must not rely on
            // onError always firing after a failure.
            context.get()?.let { context ->
                when (exception) {
                    is ChatApiFailureError.CommonErrors -> {
                        // The failure's errors list is handed on unchanged inside
                        // PrechatAttributesError.
                        onError(PrechatAttributesError(exception.errors))
                    }
                    is ChatApiFailureError.ErrorResponse -> {
                        // getTypeOfErrorByCode needs the Context, and toChatError gets null as its
                        // message here, unlike the voice path.
                        val errorType = exception.getTypeOfErrorByCode(context)
                        onError(errorType.toChatError(null))
                    }
                    else -> {
                        // Any failure that is not one of the two matched types reaches the caller
                        // without its details.
                        onError(UnknownError)
                    }
                }
            }
        }
    }

    suspend fun sendAttachmentMessage(
        showcaseId: Long,
        conversationId: Long,
        request: ChatAttachmentRequest,
        onSuccess: (response: ChatEventDto) -> Unit,
        onError: (errorModel: ChatError) -> Unit
    ) {
        val result = messageSenderDataSource.sendAttachment(showcaseId, conversationId, request)
        val exception = result.exceptionOrNull()

        if (exception == null) {
            onSuccess(result.getOrThrow())
        } else {
            context.get()?.let { context ->
                when (exception) {
                    is ChatApiFailureError.CommonErrors -> {
                        onError(PrechatAttributesError(exception.errors))
                    }
                    is ChatApiFailureError.ErrorResponse -> {
                        val errorType = exception.getTypeOfErrorByCode(context)
                        onError(errorType.toChatError(null))
                    }
                    else -> {
                        onError(UnknownError)
                    }
                }
            }
        }
    }

    suspend fun sendVoiceMessage(
        showcaseId: Long,
        conversationId: Long,
        request: ChatAttachmentRequest,
        onSuccess: (response: ChatEventDto) -> Unit,
        onError: (errorModel: ChatError) -> Unit
    ) {
        val result =
            messageSenderDataSource.sendVoiceMessage(showcaseId, conversationId, request)
        val exception = result.exceptionOrNull()

        if (exception == null) {
            onSuccess(result.getOrThrow())
        } else {
            context.get()?.let { context ->
                when (exception) {
                    is ChatApiFailureError.CommonErrors -> {
                        onError(PrechatAttributesError(exception.errors))
                    }
                    is ChatApiFailureError -> {
                        // Unlike the other two methods, this branch matches every
                        // ChatApiFailureError subtype left after CommonErrors, not only
                        // ErrorResponse.
                        val errorType = exception.getTypeOfErrorByCode(context)
                        // A voice-specific string resource is passed to toChatError instead of
                        // null.
                        onError(
                            errorType.toChatError(
                                context.getString(R.string.nchat_error_voice_message_silent_error)
                            )
                        )
                    }
                    else -> {
                        // Reached only for exceptions that are not ChatApiFailureError.
                        onError(UnknownError)
                    }
                }
            }
        }
    }
}
