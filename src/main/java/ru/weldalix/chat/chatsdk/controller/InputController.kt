/*
 * Sends what the user types or attaches in the chat input (text, location, files and voice
 * records) and keeps the input's draft state. Each send builds a pending event unless it is
 * silent, shows it with chatController.preMessageSubmitted and stores it through saveUnsentEvent.
 * If chatShouldBeStarted holds, the send starts a conversation through
 * startConversationInteractor; otherwise it posts into the current conversation through
 * messageSenderInteractor. On success the stored copy is removed; on failure the event goes to the
 * resend queues of resendFailedMessagesInteractor. All send paths share sendingPrechat, which lets
 * only one conversation start run at a time, along with isButtonsBlocked, currentText and
 * attachedFile, and they call onFormChanged so the form redraws after those change.
 */
package ru.weldalix.chat.chatsdk.controller

import android.content.Context
import ru.weldalix.chat.chatsdk.model.event.fake.FakeEventIds
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatFileUploadUriRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.controller.file.FileController
import ru.weldalix.chat.chatsdk.datasources.messages.storage.FakeMessagesSaverDatasourceImpl
import ru.weldalix.chat.chatsdk.interactors.MessageSenderInteractor
import ru.weldalix.chat.chatsdk.interactors.ResendFailedMessagesInteractor
import ru.weldalix.chat.chatsdk.interactors.StartConversationInteractor
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithImage
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.util.GuidGenerator
import ru.weldalix.chat.chatsdk.util.ext.isTrimmedTextEmpty
import java.util.Date
import android.util.TypedValue
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeRecord

/**
 * Sits between the chat UI and the chat API. It extends AttachController and reads attachedFile,
 * submitFailedListener and onFormChanged, which it does not declare. Most sends launch work in the
 * given scope, so callers return before the request finishes and learn the result only through the
 * callbacks they pass.
 */
class InputController(
    private val context: Context,
    val chatController: ChatController,
    private val chatApi: ChatApiImpl,
    val startConversationInteractor: StartConversationInteractor,
    val messageSenderInteractor: MessageSenderInteractor,
    val resendFailedMessagesInteractor: ResendFailedMessagesInteractor,
    val scope: CoroutineScope,
    val fileController: FileController,
    fakeMessagesSaverDatasource: FakeMessagesSaverDatasourceImpl
) : AttachController() {

    /**
     * Used for the content resolver in both upload requests. The theme lookup for voice records
     * uses context itself, because theme attributes are resolved from that context.
     */
    private val appContext = context.applicationContext

    /**
     * Kept as a property so saveUnsentEvent and the success handlers can reach the stored pending
     * events.
     */
    private val fakeMessagesSaverDatasource = fakeMessagesSaverDatasource

    /**
     * Only setInputHidden changes this flag here, and it refreshes the form right after.
     */
    var isHidden = false

    var chatMenuIsShow = false
    /**
     * The draft text. sendMessage falls back to it when messageText is null, and it is cleared to
     * "" when a send starts without a preset guid.
     */
    var currentText: String? = null
    /**
     * True while a conversation-start request is in flight. Any other send that would also start a
     * conversation sees it and gives up, and the start callbacks set it back to false.
     */
    var sendingPrechat = false
    /**
     * This class only ever sets it back to false, at the end of send paths, so the input buttons
     * become usable again.
     */
    var isButtonsBlocked = false

    // ответ на сообщение
    var currentAttachedReply: Reply? = null

    /**
     * True when no conversation exists yet or the current one is finished. For example, started
     * and not finished gives false, so the message is posted into the existing conversation.
     */
    fun chatShouldBeStarted() =
        !chatController.isChatStarted()
                || chatController.isFinished

    /**
     * The saved copy is keyed by the current user's credentials and the message guid. Once it is
     * removed, the pending event is no longer restored as unsent.
     */
    fun onTextMessageSentSuccess(messageGuid: String) {
        fakeMessagesSaverDatasource.removeEvent(chatController.getUserCredentials(), messageGuid)
    }

    /**
     * Only plain text and location pending events go to the resend queue. Any other type, or null
     * (which a silent send produces), is ignored.
     */
    fun onTextMessageSentFailed(event: FakeEvent?) {
        when (event) {
            is ChatFakeMessage, is ChatFakeLocationMessage ->
                resendFailedMessagesInteractor.addFailedMessageToQueue(event as FakeEvent)
        }
    }

    /**
     * Order matters here: unblock the buttons, run the caller's callback, redraw unless silent,
     * then delete the local copy of the file in the background and drop the saved pending event.
     */
    private fun onFileMessageSentSuccess(
        messageGuid: String,
        silent: Boolean,
        info: FileInfo,
        onSuccess: (() -> Unit)?
    ) {
        isButtonsBlocked = false
        onSuccess?.invoke()
        if (!silent) {
            onFormChanged()
        }
        scope.launch {
            fileController.deleteFile(info.uri)
        }
        fakeMessagesSaverDatasource.removeEvent(chatController.getUserCredentials(), messageGuid)
    }

    /**
     * Handles every failed attachment or voice send. The upload error decides whether a resend
     * makes sense, and the error shown to the user comes from error first, then failure. If both
     * are null, submitFailedListener is not called at all.
     */
    fun onFileMessageSentFailed(
        silent: Boolean,
        event: FakeEventWithAttachment?,
        messageGuid: String,
        onFailed: (() -> Unit)?,
        error: ChatError?,
        failure: ChatApiFailureError?
    ) {
        // 415: сервер не принимает этот тип файла, повторная отправка не нужна
        if (failure is ChatApiFailureError.ErrorResponse &&
            failure.code == 415
        ) {
            // For 415 the message is dropped from both the silent and the explicit resend queues
            // and reported as failed for good, instead of being queued again.
            chatController.hideErrorMessage()
            resendFailedMessagesInteractor.resendMessageSilent.removeFailedMessageFromResendQueue(
                messageGuid
            )
            resendFailedMessagesInteractor.resendMessageExplicit.removeFailedMessageFromResendQueue(
                messageGuid
            )
            resendFailedMessagesInteractor.onMessageSendFailed(messageGuid)
        } else {
            // For any other failure, for example a 500 response, a pending event is queued for
            // resend. A silent send has no event, so nothing is queued for it.
            if (event != null) {
                resendFailedMessagesInteractor.addFailedMessageToQueue(event)
            }
        }
        // An explicit ChatError wins. Otherwise a raw API failure is turned into a user message by
        // chatController.getMessageFromErrorResponse.
        if (error != null) {
            submitFailedListener?.invoke(error)
        } else if (failure != null) {
            submitFailedListener?.invoke(chatController.getMessageFromErrorResponse(failure))
        }
        // The caller's callback runs before the buttons are unblocked and the form is redrawn. The
        // redraw is skipped for silent sends.
        onFailed?.invoke()
        isButtonsBlocked = false
        if (!silent) {
            onFormChanged()
        }
    }

    /**
     * Appends one pending event to the JSON list stored in shared preferences under a key built
     * from the user credentials and the event's conversation id. This list is what
     * fakeMessagesSaverDatasource.removeEvent later trims.
     */
    fun saveUnsentEvent(event: FakeEvent) {
        val userCredentials = chatController.getUserCredentials()
        fakeMessagesSaverDatasource.run {
            val adapter = fakeMessagesToJsonAdapter
            val conversationId = event.getConversationId()
            val prefs = sharedPreferences
            val key = FakeMessagesSaverDatasourceImpl.getAllSavedEventsJsonKey(userCredentials, conversationId)
            val json = prefs.getString(key, null)
            // If nothing is stored yet, the list starts empty. If the stored JSON cannot be
            // deserialized, the function returns and the event is not saved.
            val events = when {
                json == null -> emptyList()
                else -> adapter.deserializeFromJson(json).getOrNull()
            }?.filterIsInstance<FakeEvent>()?.toMutableList() ?: return
            events.add(event)
            // If serialization fails, nothing is written. apply stores the new value in memory at
            // once and writes it to disk in the background.
            adapter.serializeToJson(events)
                .getOrNull()
                ?.let {
                    prefs.edit()
                        .putString(FakeMessagesSaverDatasourceImpl.getAllSavedEventsJsonKey(userCredentials, conversationId), it)
                        .apply()
                }
        }
    }

    /**
     * Sends the current location as a message. The guid is reused when given, and a pending
     * location event is shown unless silent. Both outcomes are wrapped so onComplete runs after
     * onSuccess or after onFailed.
     */
    fun sendLocation(context: Context, guid: String?, onSuccess: (() -> Unit)?, silent: Boolean, reply: Reply? = null, onComplete: (() -> Unit)?, onFailed: (() -> Unit)?) {
        val messageGuid = guid ?: GuidGenerator.generateGuid()
        val event = when {
            !silent -> ChatFakeLocationMessage(
                    messageGuid,
                    FakeEventIds.FAKE_ID--,
                    Date(),
                    chatController.conversationId,
                    reply)
                    .also { chatController.preMessageSubmitted(it) }
            else -> null
        }
        // SendLocationCallback gets the pending event, the guid, the reply and the wrapped
        // callbacks. Inside run, this is that callback object, which is handed to getLocation so
        // the location result reaches it.
        SendLocationCallback(context, this, event, messageGuid, reply,
                { onSuccess?.invoke(); onComplete?.invoke() }, { onFailed?.invoke(); onComplete?.invoke() }, null)
                .run {
                    locationProviderService.getLocation(context, this)
                }
    }

    /**
     * Entry point for the send action. An attached file takes the file path; otherwise the text
     * goes either into a conversation start or into the current conversation. onComplete is meant
     * to run once whichever way the send ends.
     */
    fun sendMessage(
        messageGuid: String? = null,
        messageText: String?,
        isButton: Boolean,
        buttonValue: String?,
        withoutFakeMessage: Boolean,
        reply: Reply?,
        silent: Boolean = false,
        info: FileInfo? = null,
        onSuccess: (() -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        // A file passed in info wins over the one attached in the form.
        val attachedFile = info ?: attachedFile
        if (attachedFile != null) {
            // Stored so sendMessageWithFile can use the draft when messageText is null; it then
            // clears currentText itself.
            currentText = messageText
            scope.launch {
                sendMessageWithFile(
                    messageGuid,
                    messageText,
                    attachedFile,
                    silent,
                    reply,
                    {
                        onSuccess?.invoke()
                        onComplete?.invoke()
                    },
                    {
                        onFailed?.invoke()
                        onComplete?.invoke()
                    }
                )
            }
            // The file path owns the callbacks, so the text logic below must not run as well.
            return
        }
        val text = messageText ?: currentText
        // Nothing to send: clear the draft, redraw, unblock and complete, without a request and
        // without a pending event.
        if (text.isTrimmedTextEmpty()) {
            currentText = ""
            onFormChanged()
            isButtonsBlocked = false
            onComplete?.invoke()
        } else {
            // The trim removes leading and trailing characters up to the space character, so "
            // hi\n" becomes "hi".
            val textEvent = text?.trim { it <= ' ' } ?: ""
            if (chatShouldBeStarted()) {
                // With a preset guid the draft is left as it is.
                if (messageGuid == null) {
                    currentText = ""
                }
                // Another start is already in flight, so this send only unblocks and completes.
                // The text is not sent.
                if (sendingPrechat) {
                    isButtonsBlocked = false
                    onComplete?.invoke()
                } else {
                    // Set before the request is launched, so a second tap sees it at once.
                    sendingPrechat = true
                    val guid = messageGuid ?: GuidGenerator.generateGuid()
                    onFormChanged()
                    // FAKE_ID-- hands the current counter value to the event and leaves the
                    // counter one lower, so pending events created in one process get distinct
                    // ids.
                    val event = when {
                        !silent -> ChatFakeMessage(
                                guid,
                                FakeEventIds.FAKE_ID--,
                                Date(),
                                chatController.conversationId,
                                textEvent,
                                reply)
                                .also { chatController.preMessageSubmitted(it) }
                        else -> null
                    }
                    // Saved before any request, so the message can still be found if the process
                    // stops before the answer.
                    event?.let {
                        saveUnsentEvent(event)
                    }
                    // While the rate dialog is shown, or the chat is finished, the message is not
                    // sent. It is marked failed at once and its state change is pushed to
                    // chatController.
                    if (event != null && (chatController.isShowRateDialog() ||
                        chatController.isChatStarted() && chatController.isFinished)) {
                        sendingPrechat = false
                        event.run {
                            setFailed()
                            chatController.onMessageStateChanged(this)
                        }
                        isButtonsBlocked = false
                        onComplete?.invoke()
                        return
                    }
                    // Messages already waiting in the silent resend queue are sent before new
                    // ones, so this one joins that queue and no start request is made now.
                    val resendSilentMessages = resendFailedMessagesInteractor
                            .resendMessageSilent
                            .needToResendMessagesList
                    if (resendSilentMessages.isNotEmpty() &&
                        event != null) {
                        // resend with other method
                        resendFailedMessagesInteractor.addSilentFailedMessageToQueue(event)
                        // Cleared here because this path never starts a conversation, and leaving
                        // it true would block every later start.
                        sendingPrechat = false
                        isButtonsBlocked = false
                        onFormChanged()
                        onComplete?.invoke()
                    } else {
                        // The two branches differ only in their callback objects. The reply
                        // variants get the pending event for failure handling; the prechat failure
                        // variant gets none.
                        if (!withoutFakeMessage) {
                            scope.launch {
                                startConversationInteractor.startChat(
                                    chatController.showcaseId,
                                    ChatConversationStartRequest(
                                        guid,
                                        textEvent,
                                        replyId = reply?.eventId
                                    ),
                                    SendMessageReplySuccess(this@InputController, guid, reply, onSuccess, onComplete),
                                    SendMessageReplyFailure(event, this@InputController, onFailed, onComplete)
                                )
                            }
                        } else {
                            scope.launch {
                                startConversationInteractor.startChat(
                                    chatController.showcaseId,
                                    ChatConversationStartRequest(
                                        guid,
                                        textEvent,
                                        replyId = reply?.eventId
                                    ),
                                    SendMessagePrechatSuccess(this@InputController, guid, onSuccess, onComplete),
                                    SendMessagePrechatFailure(this@InputController, onFailed, onComplete)
                                )
                            }
                        }
                    }
                }
            } else {
                // Conversation already running: the same pending-event and guard steps as above,
                // except that the redraw is skipped for silent sends.
                if (messageGuid == null) {
                    currentText = ""
                }
                val guid = messageGuid ?: GuidGenerator.generateGuid()
                if (!silent) {
                    onFormChanged()
                }
                val event = when {
                    !silent -> ChatFakeMessage(
                            guid,
                            FakeEventIds.FAKE_ID--,
                            Date(),
                            chatController.conversationId,
                            textEvent,
                            reply
                    )
                            .also { chatController.preMessageSubmitted(it) }
                    else -> null
                }
                event?.let {
                    saveUnsentEvent(event)
                }
                // The same guard as in the start branch.
                if (event != null && (chatController.isShowRateDialog() ||
                    chatController.isChatStarted() && chatController.isFinished)) {
                    event.run {
                        setFailed()
                        chatController.onMessageStateChanged(this)
                    }
                    isButtonsBlocked = false
                    onComplete?.invoke()
                    return
                }
                val resendSilentMessagesCount = resendFailedMessagesInteractor
                        .resendMessageSilent
                        .needToResendMessagesList
                        .size
                // Unlike the start branch, this one also calls resendAllFailedMessages, so the
                // queue that now holds this message is sent right away.
                if (resendSilentMessagesCount != 0 &&
                    event != null) {
                    // resend with other method
                    resendFailedMessagesInteractor.addSilentFailedMessageToQueue(event)
                    resendFailedMessagesInteractor.resendAllFailedMessages()
                    isButtonsBlocked = false
                    onFormChanged()
                    onComplete?.invoke()
                } else {
                    // The request carries the trimmed text plus the button fields, so a tapped
                    // button is sent as its value with isButton set.
                    scope.launch {
                        val chatConversationSendMessageRequest = ChatNewMessageRequest(
                            guid,
                            textEvent,
                            buttonValue,
                            isButton,
                            replyId = reply?.eventId
                        )
                        messageSenderInteractor.sendSimpleMessage(
                            chatController.showcaseId,
                            chatController.conversationId,
                            chatConversationSendMessageRequest,
                            {
                                // On success the saved copy is dropped before the caller is told.
                                // On failure a text event is queued for resend.
                                isButtonsBlocked = false
                                onTextMessageSentSuccess(guid)
                                onSuccess?.invoke()
                                onComplete?.invoke()
                            },
                            {
                                isButtonsBlocked = false
                                onTextMessageSentFailed(event)
                                onFailed?.invoke()
                                onComplete?.invoke()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Uploads the file first and then sends a message that refers to the uploaded file id. That
     * message either starts a conversation or is posted into the current one, with the same
     * sendingPrechat guard as the text path.
     */
    internal suspend fun sendMessageWithFile(
        messageGuid: String?,
        messageText: String?,
        info: FileInfo,
        silent: Boolean,
        reply: Reply?,
        onSuccess: (() -> Unit)?,
        onFailed: (() -> Unit)?
    ) {
        // A given messageText is sent untrimmed; otherwise the trimmed draft is used, or "" when
        // there is none.
        val textToSend = messageText ?: currentText?.trim { it <= ' ' } ?: ""
        currentText = ""
        val showcaseId = chatController.showcaseId
        val conversationId = chatController.conversationId
        val guid = messageGuid ?: GuidGenerator.generateGuid()
        // The event type is chosen from the MIME type. "image/png" contains "image" and gives
        // ChatFakeMessageWithImage; "application/pdf" or a null MIME type gives
        // ChatFakeMessageWithAttachment.
        val event: FakeEventWithAttachment? = when {
            silent -> null
            info.mimeType?.contains("image") == true -> ChatFakeMessageWithImage(
                    guid,
                    FakeEventIds.FAKE_ID--,
                    Date(),
                    conversationId,
                    textToSend,
                    info,
                    reply
            )
            else -> ChatFakeMessageWithAttachment(
                    guid,
                    FakeEventIds.FAKE_ID--,
                    Date(),
                    conversationId,
                    textToSend,
                    info,
                    reply
            )
        }
        // The attachment is cleared before the upload starts, so the form stops showing it even if
        // the upload fails.
        attachedFile = null
        if (!silent) {
            onFormChanged()
        }
        if (event != null) {
            chatController.preMessageSubmitted(event)
            saveUnsentEvent(event)
        }
        // toMediaTypeOrNull gives null for a MIME string it cannot parse, and the upload then goes
        // out without a media type.
        val request = ChatFileUploadUriRequest(
            appContext.contentResolver,
            info.uri,
            FileUploadCallback(),
            info.mimeType?.toMediaTypeOrNull(),
            info.name,
            info.size
        )
        // fold is inline, so a return inside these lambdas leaves sendMessageWithFile itself.
        chatApi.uploadFile(showcaseId, conversationId, request).fold(
            onSuccess = { file ->
                val fileId = file.id
                if (chatShouldBeStarted()) {
                    // A start is already in flight: the function returns with the file uploaded
                    // but no message sent, and neither callback runs.
                    if (sendingPrechat) {
                        isButtonsBlocked = false
                        return
                    }
                    sendingPrechat = true
                    scope.launch {
                        startConversationInteractor.startChat(
                            chatController.showcaseId,
                            ChatConversationStartRequest(
                                guid,
                                textToSend,
                                attachId = fileId,
                                replyId = reply?.eventId
                            ),
                            { result ->
                                sendingPrechat = false
                                // As on the text path: the new dialog, then the server's message in
                                // place of the pending one.
                                chatController.onPrechatSent(result.conversationId, result.visitorId)
                                chatController.onMessageSubmitted(guid, result.firstEvent, file, reply)
                                // Runs after onMessageSubmitted, so the pending event is replaced
                                // before the local file and the saved copy are removed.
                                onFileMessageSentSuccess(guid, silent, info, onSuccess)
                            },
                            { startError ->
                                sendingPrechat = false
                                // The start error is passed as a ChatError, so it goes to the
                                // listener directly and the 415 check does not apply.
                                onFileMessageSentFailed(silent, event, guid, onFailed, startError, null)
                            }
                        )
                    }
                } else {
                    scope.launch {
                        messageSenderInteractor.sendAttachmentMessage(
                            showcaseId,
                            conversationId,
                            ChatAttachmentRequest(
                                textToSend,
                                fileId,
                                replyId = reply?.eventId
                            ),
                            { sent ->
                                chatController.onMessageSubmitted(guid, sent, file, reply)
                                onFileMessageSentSuccess(guid, silent, info, onSuccess)
                            },
                            {
                                // No error details reach this callback, so the failure is handled
                                // with both error arguments null: the event is queued and no
                                // listener message is sent.
                                onFileMessageSentFailed(silent, event, guid, onFailed, null, null)
                            }
                        )
                    }
                }
            },
            onFailure = { error ->
                if (error is ChatApiFailureError) {
                    // Only a ChatApiFailureError reaches the 415 check. Any other throwable is
                    // reported as UnknownError, and the event is queued for resend.
                    onFileMessageSentFailed(silent, event, guid, onFailed, null, error)
                } else {
                    onFileMessageSentFailed(silent, event, guid, onFailed, UnknownError, null)
                }
            }
        )
    }

    fun sendVoiceRecord(
        messageGuid: String?,
        info: FileInfo,
        duration: Int,
        silent: Boolean,
        keepText: Boolean,
        reply: Reply? = null,
        onSuccess: (() -> Unit)?,
        onFailed: (() -> Unit)?
    ) {
        scope.launch {
            // The work is done by the private overload below; a record with a guid is a resend, so its
            // file is already local. The caller returns at once.
            sendVoiceRecord(messageGuid, messageGuid != null, info, silent, duration, reply, { onSuccess?.invoke() }, { onFailed?.invoke() })
        }
    }

    /**
     * Changes visibility and redraws at once.
     */
    fun setInputHidden(isHidden: Boolean) {
        this.isHidden = isHidden
        onFormChanged()
    }


    /**
     * Uploads a voice record file in the scope. A failure is turned into a ChatError, which goes
     * to both the listener and onFailed before the buttons are unblocked and the form redrawn. A
     * success passes the ChatFile to onSuccess.
     */
    private fun uploadVoiceRecordFile(
        showcaseId: Long,
        conversationId: Long,
        file: FileInfo,
        onSuccess: (ChatFile) -> Unit,
        onFailed: (ChatError) -> Unit
    ) {
        scope.launch {
            val result = chatApi.uploadFile(
                showcaseId,
                conversationId,
                ChatFileUploadUriRequest(
                    appContext.contentResolver,
                    file.uri,
                    FileUploadCallback(),
                    file.mimeType?.toMediaTypeOrNull(),
                    file.name,
                    file.size
                )
            )

            // The error is translated only when the throwable is a ChatApiFailureError; anything
            // else becomes UnknownError. The success branch runs when there is no exception.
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
     * Starts a conversation whose first message is the uploaded voice file. The reply id comes
     * from currentAttachedReply, not from a parameter, and duration is widened to Long for the
     * request.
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
                showcaseId,
                ChatConversationStartRequest(
                    guid = messageGuid,
                    attachId = uploadedFileId,
                    duration = duration.toLong(),
                    replyId = currentAttachedReply?.eventId
                ),
                { result ->
                    sendingPrechat = false
                    // The new conversation is registered before the first event is handed on, so
                    // onSuccess already sees the new conversation in chatController.
                    chatController.onPrechatSent(result.conversationId, result.visitorId)
                    onSuccess?.invoke(result.firstEvent)
                },
                { throwable ->
                    sendingPrechat = false
                    onFailed?.invoke(throwable)
                }
            )
        }
    }

    /**
     * Prepares and sends a voice record: copy it to local storage unless it is a resend, show and
     * save a pending record when allowed, then upload. SendVoiceRecordCallback sends the message
     * after the upload.
     */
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
            val guid = preSetGuid ?: GuidGenerator.generateGuid()
            var fileInfo = recordFile
            val typedValue = TypedValue()
            // True only when the theme defines the attribute and its data is non-zero. If it is
            // missing or 0, no pending record is shown and a success only redraws the form.
            val allowShowRecordMessage = context.theme
                .resolveAttribute(R.attr.nchat_allow_show_record_message, typedValue, true)
                    && typedValue.data != 0
            // A new record is copied into local storage first; a resent one already is local
            if (!isResend) {
                val copyResult = fileController.copyFileToLocal(fileInfo.uri)
                // If the copy fails, the coroutine ends here and neither callback runs.
                val localUri = copyResult.getOrNull() ?: return@launch
                fileInfo = fileInfo.copy(uri = localUri)
            }

            // Silent sends and themes that disallow it get no pending record. The failure handler
            // then has no event to queue.
            val fakeRecord: ChatFakeRecord? = if (silentSend || !allowShowRecordMessage) {
                null
            } else {
                ChatFakeRecord(
                    guid,
                    FakeEventIds.FAKE_ID--,
                    Date(),
                    chatController.conversationId,
                    fileInfo,
                    duration,
                    reply
                )
            }

            fakeRecord?.let {
                chatController.preMessageSubmitted(it)
                saveUnsentEvent(fakeRecord)
            }

            val showcaseId = chatController.showcaseId
            val conversationId = chatController.conversationId
            // The local copy is the file sent, and it is the file onFileMessageSentSuccess deletes
            // after a success.
            val localRecordFile = fileInfo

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
                            // The server event replaces the shown pending record.
                            chatController.onMessageSubmitted(guid, event, null, reply)
                        } else {
                            onFormChanged()
                        }
                        onFileMessageSentSuccess(guid, silentSend, localRecordFile, onSuccessCallback)
                    },
                    onError = { error ->
                        onFileMessageSentFailed(silentSend, fakeRecord, guid, failedCallback, error, null)
                    }
                ),
                onFailed = { throwable ->
                    onFileMessageSentFailed(silentSend, fakeRecord, guid, failedCallback, null, null)
                }
            )
        }
    }

    /**
     * После загрузки файла голосового сообщения отправляет его: первым сообщением нового диалога
     * или в уже идущий диалог.
     */
    inner class SendVoiceRecordCallback(
        private val showcaseId: Long,
        private val conversationId: Long,
        private val messageGuid: String,
        private val duration: Int,
        private val onSuccess: (ChatEventDto) -> Unit,
        private val onError: (ChatError) -> Unit
    ) : (ChatFile) -> Unit {
        /**
         * As an inner class it reads and sets the controller's sendingPrechat and
         * isButtonsBlocked, so it uses the same start guard as text and file sends. The
         * existing-conversation path uses the conversationId captured before the upload.
         */
        override fun invoke(file: ChatFile) {
            if (chatShouldBeStarted()) {
                if (sendingPrechat) {
                    isButtonsBlocked = false
                    return
                }
                sendingPrechat = true
                startChatWithVoiceMessage(showcaseId, messageGuid, file.id, duration, onSuccess, onError)
            } else {
                scope.launch { continueChatWithVoiceMessage(showcaseId, conversationId, file, duration, onSuccess, onError) }
            }
        }
    }
}
