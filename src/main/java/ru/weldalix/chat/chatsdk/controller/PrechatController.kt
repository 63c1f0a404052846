/*
 * Drives the pre-chat form. start() loads welcome data for the chat controller's showcase and
 * turns its fields into ChatAttribute objects. When nothing must be filled it goes straight to the
 * dialog; otherwise it switches the chat to the PRECHAT state with an extra MAIN_ATTRIBUTE field.
 * The UI writes values into currentFields through setAttributeValue, then calls submitPrechat,
 * which validates phone and email fields, flattens every field to a string and starts the
 * conversation with MAIN_ATTRIBUTE as the initial text, uploading any attached file first. Results
 * reach the UI through the nullable listener properties, and errors collect in
 * attributeValuesErrors keyed by field.
 */
package ru.weldalix.chat.chatsdk.controller

import android.content.Context
import android.util.Log

import ru.weldalix.chat.chatsdk.model.event.fake.FakeEventIds
import com.sysavik.delivery.courier.R

import java.util.Date

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull

import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatFileUploadUriRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.chatapi.model.ChatKeyValueEntry
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.fragment.PrechatChangedListener
import ru.weldalix.chat.chatsdk.fragment.PrechatLoadFailedListener
import ru.weldalix.chat.chatsdk.fragment.PrechatLoadedListener
import ru.weldalix.chat.chatsdk.fragment.PrechatSubmitFailureListener
import ru.weldalix.chat.chatsdk.fragment.PrechatValidationErrorListener
import ru.weldalix.chat.chatsdk.interactors.AgreementInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.StartConversationInteractor
import ru.weldalix.chat.chatsdk.interactors.store.StoreEmailInteractorImpl
import ru.weldalix.chat.chatsdk.model.adapter.ChatInitFieldAdapter
import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute
import ru.weldalix.chat.chatsdk.model.errors.PrechatAttributesError
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithImage
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType
import ru.weldalix.chat.chatsdk.util.GuidGenerator

/**
 * start() must complete successfully before submitPrechat, because currentFields is only filled on
 * the success path of the welcome-data request.
 */
class PrechatController(
    val chatController: ChatController,
    chatApi: ChatApiImpl,
    private val chatInitFieldAdapter: ChatInitFieldAdapter,
    private val startConversationInteractor: StartConversationInteractor,
    private val storeEmailInteractor: StoreEmailInteractorImpl,
    val agreementInteractor: AgreementInteractorImpl,
    context: Context
) : AttachController() {
    private val chatApi: ChatApi = chatApi
    var showcase: ChatShowcase? = null
    var loadedListener: PrechatLoadedListener? = null
    var prechatValidationErrorListener: PrechatValidationErrorListener? = null
    var prechatSubmitFailureListener: PrechatSubmitFailureListener? = null
    var prechatChangedListener: PrechatChangedListener? = null
    var loadFailedListener: PrechatLoadFailedListener? = null
    var isPrechatLoaded: Boolean = false
        private set
    var isPrechatLoadFailed: Boolean = false
        private set
    var privacyPolicyHtml: String? = null
        private set

    var sendingPrechat: Boolean = false
    var email: String = ""
        private set
    var commonOnlineFields: ArrayList<ChatAttribute> = ArrayList()
        private set
    val currentFields: ArrayList<ChatAttribute> = ArrayList()
    /**
     * Maps a field key, or a field name returned by the server, to a message; filled by local
     * validation in submitPrechat and by server attribute errors, and cleared at the start of each
     * submission.
     */
    val attributeValuesErrors: HashMap<String, String> = HashMap()
    val appContext: Context = context.applicationContext

    /**
     * The synthetic field that start() appends to the form; its value becomes the conversation's
     * initial text on submit.
     */
    val mainAttribute: ChatAttribute?
        get() = currentFields.firstOrNull { it.key == "MAIN_ATTRIBUTE" }

    // Обязательные поля есть, если хотя бы одно поле обязательно или политика конфиденциальности не принята
    fun hasRequiredFields(): Boolean =
        commonOnlineFields.any { it.isRequired } || showcase?.let {
            !agreementInteractor.userPreferencesRepository.getUserPreferencesAgreement(chatController.getUserCredentials()) &&
                !it.privacyPolicyHtml.isNullOrEmpty()
        } == true

    /**
     * Only the first field with a matching key is updated; an unknown key is silently ignored.
     */
    fun setAttributeValue(value: Any?, key: String) {
        currentFields.find { it.key == key }?.valueObject = value
    }

    /**
     * Runs the welcome-data request on the chat controller's scope; the chat is marked as loading
     * until either callback clears it.
     */
    fun start() {
        val showcaseId = chatController.showcaseId
        val showcaseFromChat = chatController.showcase
        isPrechatLoadFailed = false
        chatController.isChatLoading = true

        // Keeps the previously known policy when the chat controller has no showcase or the
        // showcase has no policy.
        privacyPolicyHtml = showcaseFromChat?.privacyPolicyHtml ?: privacyPolicyHtml

        chatController.chatControllerScope.launch {
            chatApi.welcomeData(showcaseId)
                .onFailure {
                    chatController.isChatLoading = false
                    isPrechatLoadFailed = true
                    // Only the failure flag and listener are touched here; chatState stays as it
                    // was.
                    loadFailedListener?.onPrechatLoadFailed()
                }
                .onSuccess { welcomeData ->
                    chatController.isChatLoading = false
                    // The chat controller's showcase, when present, wins over the one in the
                    // welcome data.
                    showcase = showcaseFromChat ?: welcomeData.showcase
                    commonOnlineFields = ArrayList(chatInitFieldAdapter.adapt(welcomeData.commonOnlineFields))
                    // Must run after commonOnlineFields and showcase are assigned, since
                    // hasRequiredFields reads both; with an empty list it reduces to the
                    // privacy-policy check. In that case the prechat is skipped entirely and
                    // isPrechatLoaded stays unchanged.
                    if (commonOnlineFields.isEmpty() && !hasRequiredFields()) {
                        // With an outer message handler the state is left as is and pending outer
                        // messages are sent instead of switching to DIALOG.
                        if (chatController.outerMessagesHandler != null) {
                            chatController.isShowcaseAndPrechatLoadedFlow.value = true
                            chatController.outerMessagesHandler?.sendAllOuterMessages()
                        } else {
                            chatController.chatState = ChatState.DIALOG
                            chatController.isShowcaseAndPrechatLoadedFlow.value = true
                        }
                        return@onSuccess
                    }
                    // Appended after the emptiness check, so a form with no server fields never
                    // gets this synthetic entry.
                    commonOnlineFields.add(
                        ChatAttribute(
                            "MAIN_ATTRIBUTE", showcaseFromChat?.messagePlaceholder ?: ""
                        ).apply {
                            // A blank or missing placeholder makes the field MAIN_QUESTION; a
                            // non-blank one makes it PLACEHOLDER with the placeholder as its
                            // value.
                            type = if (showcaseFromChat?.messagePlaceholder.isNullOrBlank()) ChatAttributeType.MAIN_QUESTION
                            else ChatAttributeType.PLACEHOLDER
                        }
                    )
                    chatController.outerMessagesHandler?.sendAllOuterMessages()
                    chatController.resendFailedMessagesInteractor.setAllResendMessagesFailed()
                    chatController.chatState = ChatState.PRECHAT
                    commonOnlineFields
                        .filter { it.valueObject != null }
                        .forEach {
                            setAttributeValue(it.valueObject, it.key)
                        }
                    isPrechatLoaded = true
                    currentFields.clear()
                    // currentFields receives the same ChatAttribute objects, not copies, so values
                    // written through setAttributeValue are also seen through commonOnlineFields.
                    currentFields.addAll(commonOnlineFields)
                    // The blocked check reads the welcome data's showcase even when the showcase
                    // property took the chat controller's one.
                    val showcase = welcomeData.showcase
                    loadedListener?.onPrechatLoaded()
                    prechatChangedListener?.onAction()
                    if (showcase.blocked) {
                        chatController.showcaseBlockedSharedFlow.tryEmit(
                            ShowcaseBlockedType.Blocked(showcase.blockedText)
                        )
                    }
                }
        }
    }

    /**
     * Guards against a second submission while one is running; every completion path shown below
     * sets the flag back to false.
     */
    fun submitPrechat() {
        if (sendingPrechat) return
        sendingPrechat = true
        val emailAttributeKey = email
        // Stores the email kept from the previous submission before the loop below reassigns it.
        storeEmailInteractor.setEmail(emailAttributeKey)

        attributeValuesErrors.clear()

        val validFields = mutableMapOf<String, String>()
        for (currentField in currentFields) {
            val value = currentField.valueObject
            val key = currentField.key

            when (currentField.type) {
                ChatAttributeType.STRING_COLLECTION, ChatAttributeType.COLLECTION -> {
                    // Collection values are expected as classifier and selected-flag pairs; any
                    // other type yields null and the key is left out of the form.
                    val selectedValues = value as? List<Pair<ChatAttributeClassifier, Boolean>>
                    if (selectedValues != null) {
                        // Only selected classifiers are kept, joined by "|"; for example a(true),
                        // b(false), c(true) gives "a|c", and a classifier with a null key
                        // contributes an empty segment.
                        validFields[key] = selectedValues.filter { it.second }.joinToString(separator = "|") { it.first.key.orEmpty() }
                    }
                }

                ChatAttributeType.PHONE -> {
                    // Masked phones are stringified, with null becoming empty; unmasked values are
                    // cast to a nullable String and skip validation.
                    val phone = if (currentField.isPhoneMaskNeeded) (value?.toString()).orEmpty() else value as String?
                    if (currentField.isPhoneMaskNeeded) {
                        // Equivalent to isRequired or a non-empty phone, so an empty optional
                        // masked phone is not checked. A ten-digit "7999123456" fails the length
                        // check and gets the field's own error text or "size less than 11".
                        val required =
                            currentField.isRequired || !currentField.isRequired && (phone?.isNotEmpty() == true)
                        if (required) {
                            if (phone?.length != 11) {
                                val error = currentField.validationErrorText
                                if (error.isNullOrEmpty()) {
                                    attributeValuesErrors[key] = "size less than 11"
                                } else {
                                    attributeValuesErrors[key] = error
                                }
                            }
                        }
                    }
                    // The value is put in the form even when it failed validation; the error map
                    // alone decides whether the submission stops.
                    validFields[key] = phone.orEmpty()
                }

                ChatAttributeType.EMAIL -> {
                    // Also updates the email property that the next submission stores at its
                    // start.
                    email = (value?.toString()).orEmpty()
                    val required =
                        currentField.isRequired || !currentField.isRequired && (email.isNotEmpty())
                    // The interactor's Boolean result is treated as validity, and because of the
                    // && it is only called for non-empty input.
                    val valid = email.isNotEmpty() && storeEmailInteractor.setEmail(email)
                    if (required && !valid) {
                        val error = currentField.validationErrorText
                        if (error.isNullOrEmpty()) {
                            attributeValuesErrors[key] = "invalid email pattern"
                        } else {
                            attributeValuesErrors[key] = error
                        }
                    }
                    validFields[key] = email
                }

                ChatAttributeType.SELECT, ChatAttributeType.STRING_SELECT, ChatAttributeType.STRING, ChatAttributeType.NUMBER,
                ChatAttributeType.RATING, ChatAttributeType.MAIN_QUESTION -> {
                    validFields[key] = (value?.toString()).orEmpty()
                }

                else -> {
                    validFields[key] = (value?.toString()).orEmpty()
                }
            }
        }

        if (attributeValuesErrors.isNotEmpty()) {
            prechatValidationErrorListener?.run {
                onAction()
                sendingPrechat = false
                return
            }
        }
        attributeValuesErrors.clear()
        // The main field's text becomes the conversation's initial text and is removed so it is
        // not also sent as a form field.
        var initialText = validFields["MAIN_ATTRIBUTE"].orEmpty()
        validFields.remove("MAIN_ATTRIBUTE")
        val formFields = validFields.map {
            ChatKeyValueEntry(it.key, it.value)
        }
        val fileInfo = attachedFile
        if (fileInfo != null) {
            val requestGuid = GuidGenerator.generateGuid()
            // A MIME type containing "image", such as "image/png", produces an image placeholder;
            // anything else, including a null type, produces an attachment placeholder.
            val event: FakeEvent = if (fileInfo.mimeType?.contains("image") == true) {
                ChatFakeMessageWithImage(
                    requestGuid,
                    FakeEventIds.FAKE_ID--,
                    Date(),
                    chatController.conversationId,
                    initialText,
                    fileInfo,
                    null
                )
            } else {
                ChatFakeMessageWithAttachment(
                    requestGuid,
                    FakeEventIds.FAKE_ID--,
                    Date(),
                    chatController.conversationId,
                    initialText,
                    fileInfo,
                    null
                )
            }
            // Read before launching, so the upload uses the showcase and conversation current at
            // submit time.
            val showcaseId = chatController.showcaseId
            val conversationId = chatController.conversationId
            chatController.chatControllerScope.launch {
                chatApi.uploadFile(
                    showcaseId,
                    conversationId,
                    ChatFileUploadUriRequest(
                        appContext.contentResolver,
                        fileInfo.uri,
                        FileUploadCallback(),
                        fileInfo.mimeType?.toMediaTypeOrNull(),
                        fileInfo.name,
                        fileInfo.size
                    )
                )
                    .onSuccess { dto ->
                        // Файл загружен, начинаем диалог с вложением
                        chatController.preMessageSubmitted(event)
                        chatController.isChatLoading = true
                        chatController.chatControllerScope.launch {
                            startConversationInteractor.startChat(
                                chatController.showcaseId,
                                ChatConversationStartRequest(requestGuid, initialText, formFields, dto.id),
                                { messageWithAttachment ->
                                    val (sendTime, serverMessageId, _, eventDto) = messageWithAttachment
                                    sendingPrechat = false
                                    attachedFile = null
                                    chatController.isChatLoading = false
                                    currentFields.clear()
                                    attributeValuesErrors.clear()
                                    commonOnlineFields.clear()
                                    // The server event is given the uploaded file's data before
                                    // being reported together with the request guid that the
                                    // placeholder used.
                                    eventDto.file = dto
                                    chatController.onMessageSubmitted(requestGuid, eventDto, dto, null)
                                    chatController.onPrechatSent(serverMessageId, sendTime)
                                },
                                {
                                    sendingPrechat = false
                                    chatController.isChatLoading = false
                                    // Removes every image and attachment placeholder in the chat,
                                    // not only the one created by this submission.
                                    chatController.chatEvents.removeAll { it is ChatFakeMessageWithImage || it is ChatFakeMessageWithAttachment }
                                    when (it) {
                                        is PrechatAttributesError -> {
                                            for (error in it.errors) {
                                                val field: String? =
                                                    if ("initialText" == error.field) "MAIN_ATTRIBUTE" else error.field
                                                var message = error.message
                                                // An empty server message is replaced with the
                                                // generic unknown-error string from resources.
                                                if (message.isEmpty()) message = appContext.resources.getString(R.string.nchat_error_unknown_error)

                                                if (field != null) {
                                                    attributeValuesErrors[field] = message
                                                } else {
                                                    Log.d(TAG, "Prechat attribute error field is null")
                                                }
                                            }
                                            prechatValidationErrorListener?.run {
                                                onAction()
                                            }
                                        }

                                        else -> {
                                            prechatSubmitFailureListener?.run {
                                                onAction()
                                            }
                                        }
                                    }
                                    // Only the attachment path calls this after a failed start;
                                    // the path without a file does not.
                                    onFormChanged()
                                }
                            )
                        }
                    }.onFailure {
                        // API failures are turned into a message through the chat controller, and
                        // any other throwable is reported as UnknownError.
                        submitFailedListener?.invoke(
                            when (it) {
                                is ChatApiFailureError -> {
                                    chatController.getMessageFromErrorResponse(it)
                                }

                                else -> ru.weldalix.chat.chatsdk.model.errors.UnknownError
                            }
                        )
                        sendingPrechat = false
                        // The attachment is dropped, so a retry after a failed upload starts
                        // without the file.
                        attachedFile = null
                        onFormChanged()
                    }
            }
        } else {
            // Отправка сообщения без вложения
            chatController.isChatLoading = true
            chatController.chatControllerScope.launch {
                val showcaseId = chatController.showcaseId
                // A fresh guid is made inside the coroutine for each submission without a file;
                // the attachment path creates it before the upload so the placeholder and the
                // request share it.
                val requestGuid = GuidGenerator.generateGuid()
                startConversationInteractor.startChat(
                    showcaseId,
                    ChatConversationStartRequest(requestGuid, initialText, formFields),
                    {
                        // Only the first two components of the result are used here.
                        val (sendTime, serverMessageId) = it
                        sendingPrechat = false
                        chatController.isChatLoading = false
                        currentFields.clear()
                        attributeValuesErrors.clear()
                        // Clearing the field lists means submitPrechat has nothing to send until
                        // start() loads the form again.
                        commonOnlineFields.clear()
                        chatController.onPrechatSent(serverMessageId, sendTime)
                    },

                    {
                        sendingPrechat = false
                        chatController.isChatLoading = false
                        when (it) {
                            is PrechatAttributesError -> {
                                for (error in it.errors) {
                                    val field: String? =
                                        if ("initialText" == error.field) "MAIN_ATTRIBUTE" else error.field
                                    var message = error.message
                                    if (message.isEmpty()) message = appContext.resources.getString(R.string.nchat_error_unknown_error)

                                    if (field != null) {
                                        attributeValuesErrors[field] = message
                                    } else {
                                        Log.d(TAG, "Prechat attribute error field is null")
                                    }
                                }
                                prechatValidationErrorListener?.run {
                                    onAction()
                                }
                            }

                            else -> {
                                prechatSubmitFailureListener?.run {
                                    onAction()
                                }
                            }
                        }
                    }
                )
            }
        }
    }
    companion object {
        private val TAG: String = PrechatController::class.java.name
    }
}
