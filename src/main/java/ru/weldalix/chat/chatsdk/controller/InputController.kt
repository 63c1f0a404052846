package ru.weldalix.chat.chatsdk.controller

import android.util.TypedValue
import ru.weldalix.chat.chatsdk.model.event.fake.FakeEventIds
import com.sysavik.delivery.courier.R
import java.util.Date
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatFileUploadUriRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeRecord
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.util.GuidGenerator

internal class InputController {

    private fun uploadVoiceRecordFile(
        showcaseId: Long,
        conversationId: Long,
        file: FileInfo,
        onSuccess: (ChatFile) -> Unit,
        onFailed: (ChatError) -> Unit
    ) {
        scope.launch {
            val result = chatApi.uploadFile(
                showcaseId = showcaseId,
                conversationId = conversationId,
                chatFileUploadUrl = ChatFileUploadUriRequest(
                    contentResolver = appContext.contentResolver,
                    uri = file.uri,
                    progressCallback = FileUploadCallback(),
                    mediaType = file.mimeType?.toMediaTypeOrNull(),
                    fileName = file.name,
                    fileSize = file.size
                )
            )

            // Server failures are mapped to their server message; any other throwable becomes
            // UnknownError. Only this failure path unblocks the buttons.
            result.exceptionOrNull()?.let { throwable ->
                val chatError = (throwable as? ChatApiFailureError)?.let { error ->
                    chatController.getMessageFromErrorResponse(error)
                } ?: UnknownError
                submitFailedListener?.invoke(chatError)
                onFailed(chatError)
                isButtonsBlocked = false
                onFormChanged()
            } ?: onSuccess(result.getOrThrow())
        }
    }

    /**
     * sendingPrechat is cleared on both outcomes; onPrechatSent runs before onSuccess receives the
     * first event.
     */
    private fun startChatWithVoiceMessage(
        showcaseId: Long,
        messageGuid: String,
        uploadedFileId: Long,
        duration: Int,
        onSuccess: ((ChatEventDto) -> Unit)? = null,
        onFailed: ((ChatError) -> Unit)? = null
    ) {
        scope.launch {
            startConversationInteractor.startChat(
                showcaseId = showcaseId,
                request = ChatConversationStartRequest(
                    guid = messageGuid,
                    recordId = uploadedFileId,
                    duration = duration.toLong(),
                    replyToId = currentAttachedReply?.eventId
                ),
                onSuccess = { result ->
                    sendingPrechat = false
                    chatController.onPrechatSent(result.conversationId, result.visitorId)
                    onSuccess?.invoke(result.firstEvent)
                },
                onFailed = { throwable ->
                    sendingPrechat = false
                    onFailed?.invoke(throwable)
                }
            )
        }
    }

    private fun sendVoiceRecord(
        preSetGuid: String?,
        isResend: Boolean,
        recordFile: FileInfo,
        silentSend: Boolean,
        duration: Int,
        reply: Reply?,
        onSuccessCallback: () -> Unit,
        failedCallback: () -> Unit
    ) {
        scope.launch {
            // A resend keeps its earlier guid; the same guid ties the placeholder, the upload
            // callbacks and the submitted message together.
            val guid = preSetGuid ?: GuidGenerator.generateGuid()
            var fileInfo = recordFile
            val typedValue = TypedValue()
            // True only when the theme defines the attribute and its value is non-zero; a missing
            // attribute hides placeholders.
            val allowShowRecordMessage = context.theme
                .resolveAttribute(R.attr.nchat_allow_show_record_message, typedValue, true)
                    && typedValue.data != 0
            // A new record is copied into local storage first; a resent one already is local
            if (!isResend) {
                val copyResult = fileController.copyFileToLocal(fileInfo.uri)
                // If the copy fails, the coroutine ends here: no placeholder is shown, nothing is
                // uploaded and neither callback runs.
                val localUri = copyResult.getOrNull() ?: return@launch
                fileInfo = fileInfo.copy(uri = localUri)
            }

            // A placeholder appears only for a non-silent send with placeholders allowed;
            // otherwise fakeRecord stays null and failure handlers receive null.
            val fakeRecord: ChatFakeRecord? = if (silentSend || !allowShowRecordMessage) {
                null
            } else {
                // Each placeholder takes the counter's current value, which is then decremented,
                // so successive placeholders get distinct keys.
                ChatFakeRecord(
                    guid = guid,
                    key = FakeEventIds.FAKE_ID--,
                    created = Date(),
                    conversationId = chatController.conversationId,
                    data = fileInfo,
                    duration = duration,
                    replyTo = reply
                )
            }

            fakeRecord?.let {
                chatController.preMessageSubmitted(it)
                saveUnsentEvent(fakeRecord)
            }

            // Read once so the upload and the message request use the same showcase and
            // conversation.
            val showcaseId = chatController.showcaseId
            val conversationId = chatController.conversationId
            // Snapshot of the copied file, so the callbacks below see the local uri rather than
            // the mutable fileInfo.
            val localRecordFile = fileInfo

            // Upload first; only its returned file id lets the record message be sent. Both upload
            // failure and later send errors go through onFileMessageSentFailed.
            uploadVoiceRecordFile(
                showcaseId = showcaseId,
                conversationId = conversationId,
                file = localRecordFile,
                onSuccess = SendVoiceRecordCallback(
                    showcaseId = showcaseId,
                    conversationId = conversationId,
                    messageGuid = guid,
                    duration = duration,
                    onSuccess = { event ->
                        if (allowShowRecordMessage) {
                            chatController.onMessageSubmitted(
                                messageGuid = guid,
                                event = event,
                                fakeMessage = null,
                                requestData = reply
                            )
                        } else {
                            // Without a placeholder there is no message to replace, so only the
                            // form is refreshed.
                            onFormChanged()
                        }
                        onFileMessageSentSuccess(
                            preSetGuid = guid,
                            isSilent = silentSend,
                            fileInfo = localRecordFile,
                            onSuccessCallback = onSuccessCallback
                        )
                    },
                    onError = { error ->
                        onFileMessageSentFailed(
                            isSilent = silentSend,
                            fakeMessage = fakeRecord,
                            messageGuid = guid,
                            onFailedCallback = failedCallback,
                            chatError = error,
                            throwable = null
                        )
                    }
                ),
                onFailed = { throwable ->
                    onFileMessageSentFailed(
                        isSilent = silentSend,
                        fakeMessage = fakeRecord,
                        messageGuid = guid,
                        onFailedCallback = failedCallback,
                        chatError = throwable,
                        throwable = null
                    )
                }
            )
        }
    }
}
