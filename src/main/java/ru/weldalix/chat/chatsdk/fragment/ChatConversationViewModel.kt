/*
 * Backs the chat conversation screen: it reads several theme attributes once at construction and
 * turns UI events into values on state flows and channels that the screen collects. Button clicks
 * become either a redirect plus a server report or a message to send. Typed text becomes debounced
 * suggestion requests. Errors become a banner state that may hide itself after a delay. Button
 * redirects and suggestions need dialogStateDatasource to be set first, and createAttachedRecord
 * needs playListItemManager to be set first. The reply state is mirrored into SavedStateHandle.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.app.Application
import android.content.Context
import android.util.TypedValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import com.sysavik.delivery.courier.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.weldalix.chat.chatsdk.audioplayer.MediaSourceFactory
import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayListItemManager
import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayOutOfListManager
import ru.weldalix.chat.chatsdk.audiorecord.VoiceRecorder
import ru.weldalix.chat.chatsdk.audiorecord.VoiceRecordsStorageImpl
import ru.weldalix.chat.chatsdk.audiorecord.VolumeListenerRecorder
import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion
import ru.weldalix.chat.chatsdk.chatapi.service.LevitanStreamingServiceNOOP
import ru.weldalix.chat.chatsdk.datasources.AsrSettingsDataSource
import ru.weldalix.chat.chatsdk.datasources.FeatureToggleRepositoryImpl
import ru.weldalix.chat.chatsdk.interactors.FixedDateDividerInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.MessageButtonClickInteractor
import ru.weldalix.chat.chatsdk.interactors.suggestions.SuggestionsInteractorImpl
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.InlinePrechatState
import ru.weldalix.chat.chatsdk.model.InputReplyState
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.ChatErrorState
import ru.weldalix.chat.chatsdk.model.errors.InternetConnectionError
import ru.weldalix.chat.chatsdk.ui.IReadableErrorsFormatter
import ru.weldalix.chat.chatsdk.ui.common.EventVisibilityByIndexState
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventToReplyMapper

/**
 * [ViewModel] страницы чата.
 */
class ChatConversationViewModel(
    context: Context,
    application: Application,
    private val messageButtonClickInteractor: MessageButtonClickInteractor,
    internal val fixedDateDividerInteractor: FixedDateDividerInteractorImpl,
    internal val chatEventToReplyMapper: ChatEventToReplyMapper,
    internal val suggestionsInteractor: SuggestionsInteractorImpl,
    private val readableErrorsFormatter: IReadableErrorsFormatter,
    private val featureToggleRepository: FeatureToggleRepositoryImpl,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * While null, redirect-button clicks and suggestion requests do nothing.
     */
    var dialogStateDatasource: DialogStateDatasource? = null

    /**
     * Lazy, so the factory is only built on the first createAttachedRecord call.
     */
    private val mediaSourceFactory by lazy {
        MediaSourceFactory(getApplication<Application>())
    }

    /**
     * Holds the pending debounced request, so a new keystroke or a sent message can cancel it
     * before it emits.
     */
    internal var lastSuggestionsRequestJob: Job? = null

    internal var attachedRecord: AttachedRecord? = null

    internal val _attachButtonIsVisible = MutableLiveData<Boolean>()

    /** Стейт для подсказок к вводу сообщения */
    val inputSuggestions = MutableStateFlow<List<ChatSuggestion>>(emptyList())

    /**
     * Канал для перенаправления на другие страницы
     */
    val redirectByButtonChannel = Channel<String>(Channel.CONFLATED)

    /**
     * Replays the single latest value to new collectors, and DROP_OLDEST means emitting never
     * suspends.
     */
    val fixedDateDividerFlow = MutableSharedFlow<Any>(1, 0, BufferOverflow.DROP_OLDEST)

    /**
     * Conflated: trySend always succeeds, and a value not yet received is replaced by the next
     * one.
     */
    val eventVisibilityStateChannel = Channel<EventVisibilityByIndexState>(Channel.CONFLATED)

    val sendMessageByButtonChannel = Channel<Pair<String, String>>(Channel.CONFLATED)

    /**
     * Rendezvous: a value is handed over only when the UI is receiving at that moment.
     */
    val openDropdownButtonListChannel = Channel<Any>(Channel.RENDEZVOUS)

    /**
     * Starts as NotShown and is driven only through setChatError.
     */
    val chatErrorStateFlow = MutableStateFlow<ChatErrorState>(ChatErrorState.NotShown)

    /** Информация о сообщении, на которое сейчас идёт ответ */
    val inputReplyState = MutableStateFlow<InputReplyState>(savedStateHandle["REPLY_SAVED_STATE"] ?: InputReplyState.Hidden)

    val inlinePrechatState = MutableStateFlow<InlinePrechatState>(InlinePrechatState.Hidden)

    /**
     * Assigned once in init from the nchat_record_available_type theme attribute.
     */
    val recordAvailableTypeByTheme: RecordAvailableType

    private val voiceRecordsStorage by lazy {
        VoiceRecordsStorageImpl(FilesDirectoryProvider())
    }

    /**
     * Список проигрывателей голосовых сообщений.
     */
    var playListItemManager: PlayListItemManager? = null

    /**
     * Index of the date divider most recently hidden by onFixedDateDividerChanged; null until the
     * first hide.
     */
    var lastHidedDateDividerIndex: Int? = null

    var voiceHelperNoInputTimeoutListener: ((Int?) -> Unit)? = null

    /**
     * Timer that clears a non-network error banner; setChatError cancels it on every call.
     */
    private var hideChatErrorAfterDelayJob: Job? = null

    /**
     * Set in init: the style resolved from the theme, or ChatContextMenu when the attribute is
     * missing.
     */
    val messageContextMenuDialogThemeId: Int

    /**
     * Filled in during init from the nchat_record_min_time_millis theme attribute, or 0 when that
     * attribute is absent.
     */
    var minRecordTimeMillis: Int? = null

    internal var volumeListenerRecorder: VolumeListenerRecorder? = null

    internal var voiceRecorder: VoiceRecorder? = null

    internal var levitanStreamingService: LevitanStreamingServiceNOOP? = null

    var asrSettingsDataSource: AsrSettingsDataSource? = null

    /**
     * Start time of the current recording; stays 0 until a caller sets it.
     */
    var startRecordInstant: Long = 0

    init {
        val typedValue = TypedValue()
        // With resolveRefs set to true, typedValue.data holds the final style resource id the
        // attribute points to.
        messageContextMenuDialogThemeId = if (context.theme.resolveAttribute(R.attr.nchat_message_context_menu_dialog_theme, typedValue, true)) {
            typedValue.data
        } else {
            R.style.ChatContextMenu
        }
        recordAvailableTypeByTheme = getRecordAvailableTypeByTheme(context)
        if (minRecordTimeMillis == null) {
            val typedValue = TypedValue()
            // The attribute's raw integer is used as milliseconds, so a theme value of 1500 means
            // a 1.5 second minimum.
            minRecordTimeMillis = if (context.theme.resolveAttribute(R.attr.nchat_record_min_time_millis, typedValue, true)) {
                typedValue.data
            } else {
                0
            }
        }

        // A StateFlow replays its current value, so the initial state is saved too, and every
        // later reply change is saved so it can be restored after the process is recreated.
        // Collection stops with viewModelScope.
        inputReplyState.onEach {
            savedStateHandle["REPLY_SAVED_STATE"] = it
        }.launchIn(viewModelScope)
    }

    /**
     * Precondition: playListItemManager must be non-null, or the !! throws NullPointerException.
     * durationSec also serves as the player's maximum progress, so a 12 second record has progress
     * from 0 to 12.
     */
    fun createAttachedRecord(fileInfo: FileInfo, durationSec: Int): AttachedRecord {
        return AttachedRecord(fileInfo, durationSec, PlayOutOfListManager(
            record = mediaSourceFactory.create(fileInfo.uri),
            playListItemManager = playListItemManager!!,
            maxProgress = durationSec
        ))
    }

    /**
     * Releases the voice players and cancels any recording in progress. Coroutines in
     * viewModelScope are cancelled by the framework.
     */
    override fun onCleared() {
        playListItemManager?.let {
            it.clear()
            playListItemManager = null
        }
        voiceRecorder?.cancel()
    }

    /**
     * Sends up to two visibility updates: the divider the interactor finds before the top visible
     * event is hidden and remembered, and the one it finds after that event is shown again. A null
     * index skips that update.
     */
    fun onFixedDateDividerChanged(
        topVisibleChatEventIndex: Int,
        list: List<ConversationListItemWrapper>
    ) {
        fixedDateDividerInteractor.getNextBeforeChatDateEventIndex(
            topVisibleChatEventIndex,
            list
        )?.let { indexForHide: Int ->
            eventVisibilityStateChannel.trySend(EventVisibilityByIndexState(indexForHide, isVisibleInHistory = false))
            lastHidedDateDividerIndex = indexForHide
        }
        fixedDateDividerInteractor.getNextAfterChatDateEventIndex(
            topVisibleChatEventIndex,
            list
        )?.let { indexForShow: Int ->
            eventVisibilityStateChannel.trySend(EventVisibilityByIndexState(indexForShow, isVisibleInHistory = true))
        }
    }

    /**
     * A non-null buttonRedirect means a redirect; otherwise the button acts like the user sending
     * buttonText with buttonValue.
     */
    fun onMessageButtonClicked(
        messageId: Long,
        buttonText: String,
        buttonValue: String,
        buttonRedirect: String?
    ) {
        if (buttonRedirect != null) {
            // Without a current dialog state nothing is emitted. The click is reported to the
            // server only when conversationId is above 0, so with conversationId 0 only the
            // redirect goes out.
            dialogStateDatasource?.getCurrentDialogState()?.let { dialogState ->
                dialogState.dialogInfo.let { dialogInfo ->
                    if (dialogInfo.conversationId > 0) {
                        // The report runs asynchronously, and the redirect below is sent without
                        // waiting for it.
                        viewModelScope.launch {
                            messageButtonClickInteractor.onMessageButtonClick(
                                dialogInfo.showcaseId,
                                dialogInfo.conversationId,
                                messageId,
                                buttonValue,
                                furtherWork = {}
                            )
                        }
                    }
                }
                redirectByButtonChannel.trySend(buttonRedirect)
            }
        } else {
            // The UI receives the pair (text, value) and does the sending. The call that follows
            // then clears the reply banner and suggestions as it would after a typed message.
            sendMessageByButtonChannel.trySend(buttonText to buttonValue)
            onSendMessageByUser()
        }
    }

    /**
     * Вызывается, когда пользователь отправил сообщение:
     * скрывает плашку ответа и сбрасывает подсказки.
     */
    fun onSendMessageByUser() {
        inputReplyState.value = InputReplyState.Hidden
        // Cancels an in-flight suggestion request so its late result cannot refill the list after
        // sending.
        lastSuggestionsRequestJob?.cancel()
        inputSuggestions.value = emptyList()
    }

    fun setChatError(error: ChatError?) {
        // Cancelling first keeps an earlier timer from hiding this new error early.
        hideChatErrorAfterDelayJob?.cancel()
        if (error == null) {
            chatErrorStateFlow.tryEmit(ChatErrorState.NotShown)
        } else {
            // If the formatter gives no readable text, the banner stays hidden even though an
            // error was passed in.
            chatErrorStateFlow.tryEmit(readableErrorsFormatter.getReadableErrorText(error)?.let { ChatErrorState.Shown(message = it) } ?: ChatErrorState.NotShown)
            // Internet connection errors stay visible until setChatError is called again. Any
            // other error hides after 5 seconds.
            if (error !is InternetConnectionError) {
                hideChatErrorAfterDelayJob = viewModelScope.launch {
                    delay(5_000)
                    chatErrorStateFlow.tryEmit(ChatErrorState.NotShown)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun getRecordAvailableTypeByTheme(context: Context): RecordAvailableType {
            val typedValue = TypedValue()
            return if (context.theme.resolveAttribute(R.attr.nchat_record_available_type, typedValue, true)) {
                // Theme value 1 maps to VoiceMessages and 2 to VoiceHelper. Any other value, or a
                // missing attribute, gives None.
                when (typedValue.data) {
                    1 -> RecordAvailableType.VoiceMessages
                    2 -> RecordAvailableType.VoiceHelper
                    else -> RecordAvailableType.None
                }
            } else {
                RecordAvailableType.None
            }
        }
    }

    /**
     * Debounces typing: each call cancels the previous job, so only text left unchanged for 500 ms
     * reaches the repository.
     */
    fun checkInputSuggestions(editable: String) {
        lastSuggestionsRequestJob?.cancel()
        lastSuggestionsRequestJob = viewModelScope.launch {
            // выдержка для уменьшения лишней нагрузки
            delay(500L)
            // Stops here if a newer keystroke cancelled this job during the wait.
            if (!isActive) return@launch
            lateinit var suggestions: List<ChatSuggestion>
            // With no current dialog state the job returns and leaves the shown suggestions
            // unchanged.
            suggestions = dialogStateDatasource
                ?.getCurrentDialogState()
                ?.let {
                    // Short input clears the list instead of querying: "hel" (3 characters) gives
                    // an empty list, while "hell" queries the repository.
                    if (editable.length >= 4) {
                        suggestionsInteractor.suggestionsRepository
                            .getSuggestions(
                                chatId = it.dialogInfo.showcaseId,
                                threadId = it.dialogInfo.conversationId,
                                query = editable
                            )
                    } else {
                        emptyList()
                    }
                }
                ?: return@launch
            // Drops the result if the job was cancelled while the repository call was running.
            if (isActive) {
                inputSuggestions.tryEmit(suggestions)
            }
        }
    }
}
