/*
 * Runs one chat session for a single showcase: it holds the conversation's in-memory event list
 * and UI-facing state, builds the API clients, interactors and sub-controllers it hands itself to,
 * and receives WebSocket events as their listener. Server data enters in two ways. WebSocket
 * pushes arrive in onNewEvent, and REST replies come back through checkNewEvents,
 * loadNextHistoryPage and welcomeRequest. Both end in addDisplayableEvents or in in-place edits of
 * chatEvents, and then in publishEventsChange, which trims stale buttons and emits a filtered copy
 * to chatEventsChangesFlow. Outgoing messages first appear as pending events, added by
 * preMessageSubmitted. onMessageSubmitted then swaps each one for the server's event, and
 * onMessageSubmitDelete or resendMessage removes it. Session flow goes start, then the CSRF and
 * welcome requests, then onPrechatSent, then the socket connection, then onWebSocketStateChanged
 * loading events; chatState and the UI flows are updated along the way.
 */
package ru.weldalix.chat.chatsdk.controller

import android.content.Context
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import com.google.gson.Gson
import com.sysavik.delivery.courier.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.config.SecureSharedPreferencesFactory
import ru.weldalix.chat.chatsdk.chatapi.config.gson.GsonConfig
import ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketDataSourceImpl
import ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketMessageListener
import ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.websocketevent.WebSocketEventDTO
import ru.weldalix.chat.chatsdk.chatapi.dto.websocketevent.WebSocketEventType
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.chatapi.model.push.ChatMessageStatusPushEvent
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger
import ru.weldalix.chat.chatsdk.controller.file.FileController
import ru.weldalix.chat.chatsdk.data.UserCredentials
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl
import ru.weldalix.chat.chatsdk.datasources.FakeMessagesToJsonAdapterImpl
import ru.weldalix.chat.chatsdk.datasources.FeatureToggleRepositoryImpl
import ru.weldalix.chat.chatsdk.datasources.OuterMessagesHandler
import ru.weldalix.chat.chatsdk.datasources.messages.MessageSenderDataSource
import ru.weldalix.chat.chatsdk.datasources.messages.StartConversationDataSource
import ru.weldalix.chat.chatsdk.datasources.messages.storage.FakeMessagesSaverDatasourceImpl
import ru.weldalix.chat.chatsdk.fragment.ChatFragment
import ru.weldalix.chat.chatsdk.interactors.AgreementInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.AutoResendFailedMessagesInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.DialogHistoryInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.MessageSenderInteractor
import ru.weldalix.chat.chatsdk.interactors.MessageWithButtonsInteractor
import ru.weldalix.chat.chatsdk.interactors.ResendFailedMessagesInteractor
import ru.weldalix.chat.chatsdk.interactors.StartConversationInteractor
import ru.weldalix.chat.chatsdk.interactors.StoreInputInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.UnsentMessagesInteractorImpl
import ru.weldalix.chat.chatsdk.util.interop.ChatApiJavaInterop
import ru.weldalix.chat.chatsdk.interactors.store.StoreEmailInteractorImpl
import ru.weldalix.chat.chatsdk.model.RateDialogState
import ru.weldalix.chat.chatsdk.model.RateErrorState
import ru.weldalix.chat.chatsdk.model.VoiceHelperState
import ru.weldalix.chat.chatsdk.model.adapter.ChatInitFieldAdapter
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.CommonError
import ru.weldalix.chat.chatsdk.model.errors.FileSizeError
import ru.weldalix.chat.chatsdk.model.errors.InternetConnectionError
import ru.weldalix.chat.chatsdk.model.errors.ServerError
import ru.weldalix.chat.chatsdk.model.errors.TimeoutConnectionError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.model.errors.UserBlockedError
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithButtons
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.ChatRecord
import ru.weldalix.chat.chatsdk.model.event.EventType
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.model.event.Replyable
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeRecord
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.usecases.GetChatFileUrlUseCaseImpl
import ru.weldalix.chat.chatsdk.usecases.RemoveUnsentEventsUseCaseImpl
import ru.weldalix.chat.chatsdk.util.ConnectionStatus
import ru.weldalix.chat.chatsdk.util.ResourceManagerImpl
import ru.weldalix.chat.chatsdk.util.json.ReplyJsonAdapter
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventDtoToChatEventMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventDtoToChatEventTypeMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventDtoToReplyMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventToReplyMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeLocationMessageToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeMessageToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeMessageWithAttachmentToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeMessageWithImageToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeRecordToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeLocationMessageMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeMessageMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeMessageWithAttachmentMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeMessageWithImageMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeRecordMapper

/**
 * Both the HTTP side and the WebSocket side share this controller. The WebSocket data source
 * registers it as a listener, so onNewEvent and onWebSocketStateChanged are called with socket
 * pushes, while fragment-facing state is exposed through plain fields, flows and a listener.
 */
class ChatController(
    val context: Context,
    val authData: AuthData?,
    val appPushId: String,
    val config: Config
) : WebSocketMessageListener {

    /**
     * Gives the chatState setter a fragment to tell about state changes; when no listener is set,
     * or its fragment is null, only the outer-message part of the setter runs.
     */
    interface ChatStateChangeListener {
        val fragment: ChatFragment
    }
    var chatFragmentUIChangeListener: ChatFragment.ChatFragmentUIChangeListener? = null
    /**
     * Handler() binds to the looper of the thread that builds the controller, so the delayed
     * runnables below (typing timeout, finish-button toggles) run on that thread.
     */
    val handler = Handler()
    /**
     * The setter does two things, and each runs only when the value really changes. It tells the
     * fragment about the new state. It also flushes queued outer messages, but only once the chat
     * has started or the new state is DIALOG or PRECHAT. Example: going from NONE to PRECHAT
     * flushes them, while setting DIALOG twice in a row does nothing the second time.
     */
    var chatState: ChatState = ChatState.NONE
        set(value) {
            val prevValue = field
            field = value
            stateChangeListener?.fragment?.apply {
                // фрагмент уведомляется только о новом для него состоянии
                if (prevValue != value) {
                    onChatStateChanged(value)
                }
            }
            if (outerMessagesHandler != null
                && prevValue != value
                && (isChatStarted()
                        || value == ChatState.DIALOG
                        || value == ChatState.PRECHAT)
            ) {
                outerMessagesHandler!!.sendAllOuterMessages()
            }
        }
    var currentChatError: ChatError? = null
    var offlineModeMessage: String? = null
    /**
     * Every assignment notifies the fragment with CHAT_LOADING, even when the value does not
     * change, so callers that set it repeatedly cause repeated UI events.
     */
    var isChatLoading = false
        set(value) {
            field = value
            chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.CHAT_LOADING)
        }
    /**
     * Page index used by loadNextHistoryPage; onPrechatSent increments it once per sent prechat.
     */
    var currentHistoryPage: Long = 0
    var hasHistory = false
    var showcase: ChatShowcase? = ChatShowcase()
    var canSkipRate: Boolean = true
    var conversation: ChatConversation? = null
    var operatorAccount: ChatAccount? = null
    var operatorAccountId = 0L
    var isRobot = false
    var showRouteToOperatorButton: Boolean? = null
    var canUseAttach = true
    /** Витрина без формы перед чатом: приветствие показывается в переписке. */
    var isInlinePrechat = false
    var conversationId = 0L
    var visitorId = 0L
    /**
     * The single ordered list of displayed and pending events. Pending entries are identified by
     * guid and confirmed ones by id. The methods below mutate it in place and then call
     * publishEventsChange, so UI consumers only ever see filtered copies.
     */
    val chatEvents: ArrayList<ChatEvent> = ArrayList()
    var isHumanAvailable = false
    var onlineAvailable = false
    @JvmField
    var isFinished = false
    var showRateDialogState = RateDialogState.HIDDEN
    var isQuestionnaireShowing = false
    var isVoiceHelperShowingNow = false
    var needRateRequest = false
    var rateErrorState = RateErrorState.NONE
    var chatStarted = false
    var stateChangeListener: ChatStateChangeListener? = null
    val connectionStatus = ConnectionStatus()
    val messageWithButtonsInteractor = MessageWithButtonsInteractor()
    var videoCallEvent: WebSocketEventDTO? = null
    var isVideoCallActive = false
    /**
     * Passed to FileSizeError when the server answers 413, so the error can report the limit;
     * Long.MAX_VALUE means no limit is known.
     */
    var maxFileSize: Long = Long.MAX_VALUE
    var outerMessagesHandler: OuterMessagesHandler? = null
    var operatorVoiceMessageController: OperatorVoiceMessageController? = null
    /**
     * MainScope runs coroutines on the main dispatcher with a supervisor job, so one failing
     * request coroutine does not cancel the others launched here.
     */
    val chatControllerScope = MainScope()
    var isChatFake = false
    var firstEventWasLoaded = false
    /**
     * Holds the Job of the most recent new-events request; each call to checkNewEvents with a
     * positive id overwrites it.
     */
    var lastEventsRequest: Job? = null

    /**
     * Posted 300 ms after a dialog is marked finished, and it hides the input; setFinished removes
     * it and its counterpart before posting either, so only the latest decision takes effect.
     */
    val showFinishDialogButton = Runnable {
        inputController.setInputHidden(true)
    }
    val hideFinishDialogButton = Runnable {
        inputController.setInputHidden(false)
    }
    var isLoadingHistory = false

    // REGION # handling agent typing
    var isAgentTyping = false
    /**
     * Last text received with an agent-typing push; it is refreshed on every push, even while the
     * typing indicator is already shown.
     */
    var agentTypingText: String? = ""
    /**
     * Runs 5000 ms after the first typing push of a burst. It clears the flag so that the next
     * push can show the indicator again.
     */
    val agentFinishTyping = Runnable {
        isAgentTyping = false
        chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.AGENT_STOP_TYPING)
    }
    var isTyping = false
    val stopTyping = Runnable {
        isTyping = false
    }
    //END REGION

    val isShowcaseBlocked: Boolean
        get() = showcase?.blocked == true

    /**
     * Replays the latest value to new collectors, and DROP_OLDEST lets tryEmit always succeed
     * without suspending.
     */
    val showcaseBlockedSharedFlow = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val voiceHelperStateFlow = MutableStateFlow(VoiceHelperState.CLOSED)

    val isChatOnlineStateFlow = MutableStateFlow(true)
    /**
     * Carries the filtered event list built in publishEventsChange; with replay 1 a late collector
     * receives the latest list at once.
     */
    val chatEventsChangesFlow = MutableSharedFlow<List<ChatEvent>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Keeps up to ten recent UI change kinds for collectors that subscribe late. Older ones are
     * dropped rather than blocking tryEmit, so emitters never fail.
     */
    val uiChangeFlow = MutableSharedFlow<UIChangeType>(
        replay = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    //REGION # обновление статуса сообщений
    val messagesStatusChannel = Channel<List<Int>>(Channel.CONFLATED)

    /**
     * Exposed for other components to set; nothing in this class writes it.
     */
    val isShowcaseAndPrechatLoadedFlow = MutableStateFlow(false)
    /**
     * Seeded from hasHistory at construction time, when it is false; later writes to hasHistory do
     * not change this flow.
     */
    val wasHistoryLoaded = MutableStateFlow(hasHistory)
    val showcaseId = config.showcaseId

    /**
     * Shared by every data source, interactor and sub-controller built below, so they all talk to
     * the server through one API instance.
     */
    val chatApi = ChatApiImpl(context, config)
    private val startConversationDataSource = StartConversationDataSource(chatApi)
    private val startConversationInteractor = StartConversationInteractor(context, startConversationDataSource)
    private val messageSenderDataSource = MessageSenderDataSource(chatApi)
    private val messageSenderInteractor = MessageSenderInteractor(context, messageSenderDataSource)

    /**
     * One encrypted preferences file backs both user preferences and stored unsent messages, and
     * init writes the credential key into it.
     */
    private val securePreferences = SecureSharedPreferencesFactory.createEncryptedSharedPreferences(context, "NCC_CHAT_SHARED_PREFS")
    val userPreferencesRepository = UserPreferencesRepositoryImpl(
        sharedPreferences = securePreferences,
        replyJsonAdapter = ReplyJsonAdapter(AndroidLogger(), Gson())
    )
    val storeEmailInteractor = StoreEmailInteractorImpl(userPreferencesRepository)
    val agreementInteractor = AgreementInteractorImpl(userPreferencesRepository)
    val storeInputInteractor = StoreInputInteractorImpl(userPreferencesRepository)

    /**
     * Two resend interactors with the same wiring, one silent and one explicit, each with its own
     * resend queue. Their resend and check-new-events callbacks point back into this controller,
     * and resendMessage and updateHistoryUnsentEvents consult both queues.
     */
    val resendFailedMessagesInteractor: ResendFailedMessagesInteractor = ResendFailedMessagesInteractor(
        resendMessageSilent = AutoResendFailedMessagesInteractorImpl(
            resendMessage = { e, ok, fail -> ChatControllerLambda15(this).invoke(e, ok, fail) },
            checkNewEventsAfterResend = { ChatControllerLambda16(this).invoke() },
            scope = chatControllerScope
        ),
        resendMessageExplicit = AutoResendFailedMessagesInteractorImpl(
            resendMessage = { e, ok, fail -> ChatControllerLambda17(this).invoke(e, ok, fail) },
            checkNewEventsAfterResend = { ChatControllerLambda18(this).invoke() },
            scope = chatControllerScope
        ),
        chatController = this
    )
    val chatEventDtoToChatEventMapper = ChatEventDtoToChatEventMapper
    val featureToggleRepository = FeatureToggleRepositoryImpl(context)
    private val resourceManager = ResourceManagerImpl(context)
    val dialogHistoryInteractor = DialogHistoryInteractorImpl(
        chatApi = chatApi,
        showcaseId = config.showcaseId,
        chatEventDtoToChatEventMapper = chatEventDtoToChatEventMapper,
        chatEventToReplyMapper = ChatEventToReplyMapper(
            resourceManager = resourceManager,
            apiHost = config.apiHost),
        chatEventDtoToReplyMapper = ChatEventDtoToReplyMapper(
            resourceManager = resourceManager,
            getChatFileUrlUseCase = GetChatFileUrlUseCaseImpl(config),
            chatEventDtoToChatEventTypeMapper = ChatEventDtoToChatEventTypeMapper
        ),
        scope = chatControllerScope
    )
    /**
     * Stores pending messages as JSON in the shared encrypted preferences. There is one mapper
     * pair per pending-message kind (text, location, image, attachment, record), in each
     * direction, so every kind can survive a restart.
     */
    val fakeMessagesSaverDatasource = FakeMessagesSaverDatasourceImpl(
        sharedPreferences = securePreferences,
        fakeMessagesToJsonAdapter = FakeMessagesToJsonAdapterImpl(
            chatFakeMessageToDtoMapper = ChatFakeMessageToDtoMapper(),
            chatFakeLocationMessageToDtoMapper = ChatFakeLocationMessageToDtoMapper(),
            chatFakeMessageWithImageToDtoMapper = ChatFakeMessageWithImageToDtoMapper(),
            chatFakeMessageWithAttachmentToDtoMapper = ChatFakeMessageWithAttachmentToDtoMapper(),
            chatFakeRecordToDtoMapper = ChatFakeRecordToDtoMapper(),
            dtoToChatFakeMessageMapper = DtoToChatFakeMessageMapper(),
            dtoToChatFakeLocationMessageMapper = DtoToChatFakeLocationMessageMapper(),
            dtoToChatFakeMessageWithImageMapper = DtoToChatFakeMessageWithImageMapper(),
            dtoToChatFakeMessageWithAttachmentMapper = DtoToChatFakeMessageWithAttachmentMapper(),
            dtoToChatFakeRecordMapper = DtoToChatFakeRecordMapper()
        )
    )
    val fileController = FileController(context, config, FilesDirectoryProvider())

    /**
     * Combines user preferences with a use case that deletes stored unsent events together with
     * their local files.
     */
    val unsentMessagesInteractor: UnsentMessagesInteractorImpl = UnsentMessagesInteractorImpl(
        userPreferencesRepository = userPreferencesRepository,
        removeUnsentEventsUseCase = RemoveUnsentEventsUseCaseImpl(
            fakeMessagesSaverDatasource = fakeMessagesSaverDatasource,
            fileController = fileController
        )
    )
    /**
     * Receives this controller while it is still being built; prechat results come back through
     * onPrechatSent.
     */
    val prechatController: PrechatController = PrechatController(
        chatController = this,
        chatApi = chatApi,
        chatInitFieldAdapter = ChatInitFieldAdapter,
        startConversationInteractor = startConversationInteractor,
        storeEmailInteractor = storeEmailInteractor,
        agreementInteractor = agreementInteractor,
        context = context
    )
    /**
     * Sends text, location, voice and attachment messages; resendMessage calls into it, and the
     * finish-button runnables hide or show its input.
     */
    val inputController: InputController = InputController(
        context = context,
        chatController = this,
        chatApi = chatApi,
        startConversationInteractor = startConversationInteractor,
        messageSenderInteractor = messageSenderInteractor,
        resendFailedMessagesInteractor = resendFailedMessagesInteractor,
        scope = chatControllerScope,
        fileController = fileController,
        fakeMessagesSaverDatasource = fakeMessagesSaverDatasource,
    )

    private val typedValue = TypedValue()
    /**
     * Reads the optional theme attribute for the socket ping interval in seconds. When the theme
     * does not define it, 60 is used; when it does, the attribute's raw data value is taken as is.
     */
    private val configuredWebsocketConnectionPingInterval = context.run {
        if (theme.resolveAttribute(
                R.attr.nchat_websocket_connection_lost_timeout_in_seconds,
                typedValue,
                true
            )
        ) typedValue.data else 60
    }
    /**
     * OkHttp sends pings at the configured interval, and a ping left unanswered makes OkHttp fail
     * the socket, which then comes back through onWebSocketStateChanged.
     */
    val webSocketDataSource = WebSocketDataSourceImpl(
        rootApiUrl = config.wsHost,
        logger = AndroidLogger(),
        client = OkHttpClient.Builder()
            // The socket is the visitor's by the session cookie that the HTTP API set.
            .cookieJar(NChatApiConfig.getClient(context).cookieJar)
            .pingInterval(
                configuredWebsocketConnectionPingInterval.toLong(),
                TimeUnit.SECONDS
            )
            .build(),
        gson = GsonConfig.getGson()
    ).apply {
        // Registering here is what routes every socket push and state change to onNewEvent and
        // onWebSocketStateChanged.
        listeners.add(this@ChatController)
    }

    init {
        // Pairs crmId with token when auth data exists, and a null pair otherwise.
        val uid = authData?.let {
            it.crmId to it.token
        } ?: (null to null)
        // токен важнее crmId, даже если он пустой
        val userData = uid.second ?: uid.first ?: ""

        // Example: apiHost "h" and showcaseId 7 with token "t" give "h_7_t". The same token-first
        // rule means a token "" and crmId "c" give userData "", so the key is just "h_7". Without
        // auth data the key is also "h_7".
        val credentialKey = if (userData.isNotEmpty()) {
            "${config.apiHost}_${showcaseId}_$userData"
        } else {
            "${config.apiHost}_$showcaseId"
        }
        // The key is handed to a background coroutine on the IO dispatcher. The preferences write
        // below is asynchronous too, so neither is guaranteed to finish before the other starts.
        chatControllerScope.launch(Dispatchers.IO) {
            ChatControllerLambda14(this@ChatController, credentialKey).invoke(this)
        }

        // SharedPreferences.apply commits to memory at once and writes to disk in the background.
        userPreferencesRepository.sharedPreferences.edit()
            .putString("USER_CREDENTIALS_KEY", credentialKey)
            .apply()
    }

    /**
     * Merges incoming events into chatEvents; when the list is empty, all of them are simply
     * appended. Otherwise each incoming event is looked for from the newest entry backwards,
     * matching by guid for pending entries and by id for confirmed ones. A match is replaced in
     * place, and an event with no match is appended. Example: list [pending g1, confirmed 5] with
     * incoming [event 5, event 7, guid g1] gives the second entry replaced, 7 appended, and the
     * first replaced. The result is then sorted by timestamp and published.
     */
    fun addDisplayableEvents(events: List<ChatEvent>) {
        val indexSet = HashSet<Int>()
        if (chatEvents.isEmpty()) {
            chatEvents.addAll(events)
        } else {
            // Each incoming event scans the whole list, so the cost grows with incoming size times
            // list size; an event repeated in one batch replaces its own earlier copy rather than
            // being added twice.
            for (webSocketEvent in events) {
                var found = false
                for (i in chatEvents.indices.reversed()) {
                    val chatEvent = chatEvents[i]
                    val isSameEvent = if (chatEvent.isPendingMessage) {
                        (chatEvent as FakeEvent).getGuid() == webSocketEvent.guid
                    } else {
                        webSocketEvent.id == chatEvent.id
                    }
                    if (isSameEvent) {
                        chatEvents[i] = webSocketEvent
                        indexSet.add(i)
                        found = true
                        break
                    }
                }
                if (!found) {
                    chatEvents.add(webSocketEvent)
                }
            }
        }
        // sortBy is stable, so events with equal timestamps keep their order after merging.
        chatEvents.sortBy { it.eventTimestamp }
        publishEventsChange()
    }

    /**
     * A positive id starts a coroutine that fetches events newer than lastEventTimestamp and
     * passes the result, together with histEventsAction, to the result handler. An id of zero or
     * less means there is no conversation yet, so only INLINE_PRECHAT is emitted and
     * histEventsAction never runs.
     */
    fun checkNewEvents(conversationId: Long, histEventsAction: (() -> Unit)?, lastEventTimestamp: Long? = null) {
        if (conversationId > 0) {
            // The previous request Job is replaced, not cancelled, so overlapping calls can both
            // complete and both deliver results.
            lastEventsRequest = chatControllerScope.launch {
                ChatControllerLambda31(this@ChatController, histEventsAction)
                    .invoke(dialogHistoryInteractor.getNewEvents(conversationId, lastEventTimestamp))
            }
        } else {
            uiChangeFlow.tryEmit(UIChangeType.INLINE_PRECHAT)
        }
    }

    /**
     * Returns the last entry's timestamp value, which is the largest after the sort in
     * addDisplayableEvents, or null for an empty list. Pending events count too.
     */
    fun getLastEventTimestamp(): Long? =
        if (!chatEvents.isNullOrEmpty()) {
            chatEvents.takeLast(1)[0].eventTimestamp.time
        } else {
            null
        }

    /**
     * Maps an API failure to a UI error. A null failure gives UnknownError. A server response with
     * a message becomes CommonError with that code and text. Without a message, 403, 413 and 503
     * map to their own errors. A timeout exception maps to TimeoutConnectionError, and connect or
     * DNS failures map to InternetConnectionError. Example: code 413 with an empty message gives
     * FileSizeError(maxFileSize), and code 500 gives UnknownError.
     */
    fun getMessageFromErrorResponse(error: ChatApiFailureError?): ChatError {
        var errorObj: ChatError = UnknownError
        if (error == null) {
            return errorObj
        }
        val errorDescription = error.errorMessage
        if (!errorDescription.isNullOrEmpty()) {
            Log.e("ChatController", errorDescription)
        }

        // The server's own text wins over the code-based mapping: a 403 with a message still
        // becomes CommonError, not UserBlockedError.
        if (error is ChatApiFailureError.ErrorResponse) {
            //Если текстового сообщения нет - возвращаем свои значения.
            if (!errorDescription.isNullOrEmpty()) {
                return CommonError(
                    code = error.code,
                    message = errorDescription
                )
            }
            when(error.code) {
                403 -> errorObj = UserBlockedError
                413 -> errorObj = FileSizeError(maxFileSize)
                503 -> errorObj = ServerError
            }
        } else if (error is ChatApiFailureError.Exception) {
            // Only these three exception types are recognised; any other throwable, even one
            // wrapping them, stays UnknownError.
            val throwable = error.throwable
            if (throwable is SocketTimeoutException) {
                errorObj = TimeoutConnectionError
            } else if (throwable is ConnectException || throwable is UnknownHostException) {
                errorObj = InternetConnectionError
            }
        }
        return errorObj
    }

    /**
     * Builds the identity used to key stored unsent messages. It is built from the same showcase,
     * host, crmId and token as init, but here both ids are passed as they are instead of being
     * folded into one key.
     */
    fun getUserCredentials(): UserCredentials {
        val authData = authData
        val (crmId: String?,
            token: String?) = if (authData != null) {
            authData.crmId to authData.token
        } else {
            null to null
        }
        return UserCredentials(
            showcaseId = showcaseId,
            url = config.apiHost,
            crmId = crmId,
            token = token
        )
    }

    /**
     * The null error is still announced, so the UI can remove the error it is showing.
     */
    fun hideErrorMessage() {
        currentChatError = null
        uiChangeFlow.tryEmit(UIChangeType.ERROR)
    }

    /**
     * Both conditions are needed: chatStarted can become true before a conversation id is known,
     * and a conversation id can be set before loading starts.
     */
    fun isChatStarted(): Boolean = this.chatStarted && this.conversationId != 0L

    fun isShowRateDialog(): Boolean = showRateDialogState == RateDialogState.SHOWN

    /**
     * Only one history request runs at a time; later calls return until the result handler resets
     * isLoadingHistory.
     */
    fun loadNextHistoryPage() {
        if (isLoadingHistory) return

        // The page is captured before launching, so the request and its result handler use the
        // same page number even if currentHistoryPage changes meanwhile.
        val requestedPage = currentHistoryPage
        isChatLoading = true
        isLoadingHistory = true
        chatControllerScope.launch {
            ChatControllerExternalSyntheticLambda4(this@ChatController, requestedPage)
                .invoke(dialogHistoryInteractor.getHistory(requestedPage))
        }
    }

    /**
     * Looks up the newest pending event with the message's guid and sends a one-element list with
     * its index to the status channel. An unknown guid sends nothing.
     */
    fun onMessageStateChanged(messageEvent: FakeEvent) {
        val msgGuid = messageEvent.getGuid()
        val normalizedStatuses = ArrayList<Int>()
        for (i in chatEvents.indices.reversed()) {
            val pendingEvent = chatEvents[i]
            if (!pendingEvent.isPendingMessage) {
                continue
            }
            val fakeEvent = pendingEvent as FakeEvent
            if (msgGuid == fakeEvent.getGuid()) {
                normalizedStatuses.add(i)
                // The channel is conflated, so if the collector is slow only the latest index list
                // is kept.
                messagesStatusChannel.trySend(normalizedStatuses)
                break
            }
        }
    }

    /**
     * Removes only the newest pending event with this guid and publishes; confirmed events are
     * never removed here, and an unknown guid leaves the list unchanged.
     */
    fun onMessageSubmitDelete(guid: String) {
        for (i in chatEvents.indices.reversed()) {
            val event = chatEvents[i]
            if (!event.isPendingMessage) {
                continue
            }
            val fakeEvent = event as FakeEvent
            if (guid == fakeEvent.getGuid()) {
                chatEvents.removeAt(i)
                publishEventsChange()
                break
            }
        }
    }

    /**
     * Replaces a pending message with the server's confirmed event. If the mapper yields null, the
     * pending entry stays as it was.
     */
    fun onMessageSubmitted(
        guid: String,
        event: ChatEventDto,
        sourceFile: ChatFile?,
        reply: Reply?
    ) {
        val chatEvent = chatEventDtoToChatEventMapper.map(
            event = event,
            accountMap = null,
            attachmentsMap = sourceFile?.let { mapOf(it.id to it) },
            reply = reply
        ) ?: return
        var messagePresent = false
        // Scans from the end. messagePresent becomes true once the confirmed id has been seen at
        // the current index or any later one. So a confirmed copy that arrived first, for example
        // over the socket, after the pending entry leads to the pending entry being dropped, not
        // duplicated.
        for (i in chatEvents.indices.reversed()) {
            val pendingEvent = chatEvents[i]
            if (pendingEvent.id == chatEvent.id) {
                messagePresent = true
            }

            if (!pendingEvent.isPendingMessage) {
                continue
            }
            val fakeEvent = pendingEvent as FakeEvent
            if (guid != fakeEvent.getGuid()) {
                continue
            }

            // The pending entry is removed here because a confirmed copy with the same id is
            // already in the list.
            if (messagePresent) { //with this message new message already exist
                chatEvents.removeAt(i)
                publishEventsChange()
            } else {
                // Transfer some data from the pending event to chatEvent
                if (fakeEvent is ChatEvent) {
                    if (chatEvent.deliverTimestamp == null && fakeEvent.deliverTimestamp != null) {
                        chatEvent.deliverTimestamp = fakeEvent.deliverTimestamp
                    }
                    if (chatEvent.readTimestamp == null && fakeEvent.readTimestamp != null) {
                        chatEvent.readTimestamp = fakeEvent.readTimestamp
                    }
                }
                // Local file data from the pending event is carried over to the confirmed event
                // for records, images and attachments; each keeps the server's file unless one is handed in.
                if (chatEvent is ChatRecord && fakeEvent is ChatFakeRecord) {
                    chatEvent.let {
                        it.fakeRecordId = fakeEvent.id
                        it.sourceUri = fakeEvent.sourceUri
                        it.sourceFile = sourceFile ?: it.sourceFile
                        it.durationMillis = fakeEvent.durationMillis
                    }
                } else if (chatEvent is ChatMessageWithImage && fakeEvent is ChatFakeMessageWithImage) {
                    chatEvent.file = fakeEvent.file ?: chatEvent.file
                } else if (chatEvent is ChatMessageWithAttachment && fakeEvent is ChatFakeMessageWithAttachment) {
                    chatEvent.file = fakeEvent.file ?: chatEvent.file
                }
                // The confirmed event takes the pending event's index and is not re-sorted, so it
                // keeps the position the pending message had.
                chatEvents[i] = chatEvent
                publishEventsChange()
            }
            break
        }
    }

    /**
     * Dispatches socket pushes by type. Message, initialization and unknown types lead to history
     * requests; status pushes patch timestamps in place; typing, text-to-speech and call events
     * are forwarded to their handlers or to the fragment.
     */
    override fun onNewEvent(event: WebSocketEventDTO) {
        when(event.type) {
            // A push for an active, unfinished dialog is ignored. Otherwise the dialog is marked
            // as not finished and the welcome data is requested again.
            WebSocketEventType.CONVERSATION_INITIALIZED -> if(!isFinished && isChatStarted()) return else {
                setFinished(false)
                welcomeRequest()
            }
            WebSocketEventType.CONVERSATION_MESSAGE -> {
                val details = event.details
                if(details.isNullOrEmpty()) return
                var dialogId: Long? = null
                try {
                    // details is expected to start with the conversation id before the first
                    // colon. Example: "123:abc" gives 123, while "x:1" fails to parse, is logged,
                    // and falls back to the current conversationId.
                    val definedConversationId = event.details?.split(":")
                    dialogId = if(definedConversationId?.isNotEmpty() == true) definedConversationId[0].toLong() else null
                } catch (e: NumberFormatException){
                    Log.w("ChatController", "Error trying to parse new message event conversation id", e)
                }
                checkNewEvents(dialogId ?: conversationId, null)
            }
            // Copies delivery and read timestamps from the pushed pair of latest operator and
            // visitor events onto confirmed events.
            WebSocketEventType.CONVERSATION_MESSAGE_STATUS_UPDATE -> {
                val details = event.details
                val pushEvent = GsonConfig.getGson().fromJson(details, ChatMessageStatusPushEvent::class.java)
                val newOperatorEvent = pushEvent.operatorEvent
                val newVisitorEvent = pushEvent.visitorEvent
                val chatEventsWithUpdatedStatuses = ArrayList<Int>()
                for (i in chatEvents.indices.reversed()) {
                    val currentEvent = chatEvents[i]
                    val currentDirection = currentEvent.direction
                    if (currentDirection == ChatDialogEventDirection.NONE) {
                        continue
                    }
                    // Events sent to the visitor take the operator-side update, and all others
                    // with a direction take the visitor-side update; events without a direction
                    // are skipped.
                    val dialogsEventSmall =
                        if (currentDirection == ChatDialogEventDirection.TO_VISITOR) newOperatorEvent else newVisitorEvent
                    if (dialogsEventSmall == null) {
                        continue
                    }
                    // An update covers its own id and all lower ids. Example: a visitor update
                    // with id 42 may stamp visitor events 40 and 42 but not 43.
                    if (currentEvent.id > dialogsEventSmall.id) {
                        continue
                    }
                    if (currentEvent.isPendingMessage) {
                        continue
                    }
                    var isCurrentMsgUpdated = false
                    // Timestamps are only filled when missing, never overwritten, so a later push
                    // cannot move an existing delivery or read time.
                    if (dialogsEventSmall.deliverTimestamp != currentEvent.deliverTimestamp
                        && currentEvent.deliverTimestamp == null) {
                        currentEvent.deliverTimestamp = dialogsEventSmall.deliverTimestamp
                        isCurrentMsgUpdated = true
                    }
                    if (dialogsEventSmall.readTimestamp != currentEvent.readTimestamp && currentEvent.readTimestamp == null) {
                        currentEvent.readTimestamp = dialogsEventSmall.readTimestamp
                        isCurrentMsgUpdated = true
                    }
                    if (isCurrentMsgUpdated) {
                        chatEventsWithUpdatedStatuses.add(i)
                    }
                }
                // Indices are collected from newest to oldest, and nothing is sent when no event
                // changed.
                if (chatEventsWithUpdatedStatuses.isNotEmpty()) {
                    messagesStatusChannel.trySend(chatEventsWithUpdatedStatuses)
                }
            }
            WebSocketEventType.CONVERSATION_AGENT_TYPING -> {
                agentTypingText = event.details
                // The indicator starts only inside a conversation and only once per burst. Further
                // pushes within the 5000 ms window update the text but do not extend the timer.
                if (conversationId != 0L && !isAgentTyping) {
                    chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.AGENT_START_TYPING)
                    isAgentTyping = true
                    handler.postDelayed(agentFinishTyping, 5000)
                }
            }
            WebSocketEventType.SHOWCASE_UPDATE -> {
                refreshShowcaseBlockedInfo()
            }
            // details carries a number used both as the file id and as its filename; nothing
            // happens unless the socket is connected. The voice controller is created on the first
            // such push and reused afterwards.
            WebSocketEventType.TEXT_TO_SPEECH -> {
                val details = event.details
                if (details == null) return
                if (webSocketDataSource.state != WebSocketState.CONNECTED) return
                if (operatorVoiceMessageController == null) operatorVoiceMessageController = OperatorVoiceMessageController(context, this)
                ChatFile(id = details.toLong(), filename = details).let { ttsMessage ->
                    operatorVoiceMessageController!!.downloadFile(ttsMessage)
                }
            }
            // Each call signal is handled only inside a conversation and only while a UI listener
            // is attached. The event is stored in videoCallEvent before the listener is notified,
            // so the fragment can read it from there; without a listener it is not stored.
            WebSocketEventType.WEBRTC_CAMERA -> {
                if (conversationId != 0L) {
                    chatFragmentUIChangeListener?.apply {
                        this@ChatController.videoCallEvent = event
                        onEvent(ChatFragment.ChatFragmentChangeEventType.WEBRTC_CAMERA)
                    }
                }
            }
            WebSocketEventType.WEBRTC_MICROPHONE -> {
                if (conversationId != 0L) {
                    chatFragmentUIChangeListener?.apply {
                        this@ChatController.videoCallEvent = event
                        onEvent(ChatFragment.ChatFragmentChangeEventType.WEBRTC_MICROPHONE)
                    }
                }
            }
            WebSocketEventType.WEBRTC_CANDIDATE -> {
                if (conversationId != 0L) {
                    chatFragmentUIChangeListener?.apply {
                        this@ChatController.videoCallEvent = event
                        onEvent(ChatFragment.ChatFragmentChangeEventType.WEBRTC_CANDIDATE)
                    }
                }
            }
            WebSocketEventType.WEBRTC_ANSWER -> {
                if (conversationId != 0L) {
                    chatFragmentUIChangeListener?.apply {
                        this@ChatController.videoCallEvent = event
                        onEvent(ChatFragment.ChatFragmentChangeEventType.WEBRTC_ANSWER)
                    }
                }
            }
            // A reject only notifies the listener and leaves videoCallEvent as it was.
            WebSocketEventType.WEBRTC_REJECT -> {
                if (conversationId != 0L) {
                    chatFragmentUIChangeListener?.apply {
                        onEvent(ChatFragment.ChatFragmentChangeEventType.WEBRTC_REJECT)
                    }
                }
            }
            else -> checkNewEvents()
        }
    }

    /**
     * Called when a prechat has produced a dialog. A finished previous dialog is reset first. Then
     * conversationId is set, and events are loaded either through a new socket connection or
     * directly when a socket is already up. Finally the history page advances and chatState
     * becomes DIALOG, which the setter turns into fragment and outer-message updates.
     */
    fun onPrechatSent(dialogId: Long, prevDialogId: Long) {
        if (isFinished) { // предыдущий диалог завершён - сбрасываем его состояние
            conversation = null
            operatorAccount = null
            isRobot = false
            showRouteToOperatorButton = null
            canUseAttach = showcase?.useAttaches ?: false && isHumanAvailable
            operatorAccountId = 0L
            isFinished = false
            showRateDialogState = RateDialogState.HIDDEN
            chatStarted = false
            // 1000 is the normal-closure code in the WebSocket standard; clearing the data
            // source's handler drops whatever it still had scheduled.
            webSocketDataSource.webSocket?.close(1000, null)
            webSocketDataSource.handler.removeCallbacksAndMessages(null)
        }

        conversationId = dialogId
        // From IDLE a new connection is opened, and loading happens later in
        // onWebSocketStateChanged once it reports CONNECTED. The connect call is given
        // prevDialogId, not dialogId, along with the last event timestamp.
        if (webSocketDataSource.state == WebSocketState.IDLE) {
            webSocketDataSource.connect(conversationId = prevDialogId, lastEventDateTime = getLastEventTimestamp())
        } else {
            // The first load in a session runs firstEventsAction so firstEventWasLoaded gets set;
            // later ones use the plain reload.
            if (!chatStarted) {
                chatStarted = true
                val firstEventsAction = { firstEventWasLoaded = true }
                checkNewEvents(dialogId, firstEventsAction)
            } else {
                checkNewEvents()
            }
            uiChangeFlow.tryEmit(UIChangeType.STATE)
        }

        currentHistoryPage++

        chatState = ChatState.DIALOG

        // PRECHAT_SENT reaches the fragment only after chatState has already been set to DIALOG.
        chatFragmentUIChangeListener?.apply {
            onEvent(ChatFragment.ChatFragmentChangeEventType.PRECHAT_SENT)
        }
    }

    /**
     * Logs the raw failure, maps it with getMessageFromErrorResponse and shows the result, which
     * showErrorMessage may suppress.
     */
    fun onRequestError(error: ChatApiFailureError?) {
        Log.e("ChatController", "Error on request error response: [$error]")
        showErrorMessage(getMessageFromErrorResponse(error))
    }

    /**
     * A connection while in PRECHAT loads nothing, since no dialog exists yet. Otherwise the first
     * connection marks the chat started and loads the conversation's events, while reconnections
     * fetch only the events after the last one. In both cases failed messages are queued for
     * resending.
     */
    override fun onWebSocketStateChanged(state: WebSocketState) {
        if (state == WebSocketState.CONNECTED && chatState != ChatState.PRECHAT) {
            if (chatStarted) {
                checkNewEvents()
            } else {
                chatStarted = true
                val firstEventsAction = { firstEventWasLoaded = true }
                checkNewEvents(conversationId, firstEventsAction)
            }
            resendFailedMessagesInteractor.resendAllFailedMessages()
        }
        // The state notice is emitted for every socket state, including disconnects and
        // connections during PRECHAT.
        uiChangeFlow.tryEmit(UIChangeType.STATE)
    }

    /**
     * The cast requires every pending event passed here to also be a ChatEvent. It is appended
     * without sorting, so it shows at the end until the next merge re-sorts the list.
     */
    fun preMessageSubmitted(preEvent: FakeEvent) {
        chatEvents.add(preEvent as ChatEvent)
        publishEventsChange()
        uiChangeFlow.tryEmit(UIChangeType.INLINE_PRECHAT)
    }

    /**
     * Walks from the newest event to the oldest. Only the newest buttons message that has no newer
     * operator, bot or queue message keeps its common buttons; every older buttons message loses
     * them. Example: [buttons A, operator message] strips A, while [operator message, buttons B]
     * keeps B. When the dialog is finished, every buttons message is stripped.
     */
    fun publishEventsChange() {
        var isAnyButtonPresent = isFinished // если чат закрыт - кнопки все надо удалить
        if(chatEvents.isNotEmpty()) {
            // The newest event is handled before the loop so that a buttons message at the end is
            // the one allowed to keep its buttons.
            var event = chatEvents.last() // сначала смотрим на самое последнее сообщение
            if(event.type == EventType.MESSAGE_BUTTONS) {
                if(isAnyButtonPresent) {
                    MessageWithButtonsInteractor.removeCommonButtonsInMessage(event as ChatMessageWithButtons)
                } else
                    isAnyButtonPresent = true
            } else if (event.type == EventType.QUEUED_MANUAL_SWITCH ||
                event.type == EventType.QUEUED_LEAVE_MESSAGE ||
                event.type == EventType.QUEUED_BOT ||
                event.type == EventType.BOT_LEAVE_MESSAGE ||
                event.type == EventType.BOT_MANUAL_SWITCH ||
                event.type == EventType.OPERATOR_LEAVE_MESSAGE ||
                event.type == EventType.OPERATOR_ATTACHMENT ||
                event.type == EventType.OPERATOR_MESSAGE) {
                isAnyButtonPresent = true
            }
            // Older buttons messages are still stripped after the flag is set, while the later
            // type checks are skipped, since once set the flag stays true.
            for(idx in chatEvents.size - 2 downTo 0) {
                event = chatEvents[idx]
                if (event.type == EventType.MESSAGE_BUTTONS) {
                    if (isAnyButtonPresent) {
                        MessageWithButtonsInteractor.removeCommonButtonsInMessage(event as ChatMessageWithButtons)
                    } else {
                        isAnyButtonPresent = true
                    }
                    continue
                }
                if(isAnyButtonPresent) continue // если есть хоть какая-то кнопка выше - переходим
                if (event.type == EventType.QUEUED_MANUAL_SWITCH ||
                    event.type == EventType.QUEUED_LEAVE_MESSAGE ||
                    event.type == EventType.QUEUED_BOT ||
                    event.type == EventType.BOT_LEAVE_MESSAGE ||
                    event.type == EventType.BOT_MANUAL_SWITCH ||
                    event.type == EventType.OPERATOR_LEAVE_MESSAGE ||
                    event.type == EventType.OPERATOR_ATTACHMENT ||
                    event.type == EventType.OPERATOR_MESSAGE) {
                    isAnyButtonPresent = true
                }
            }
        }
        // Hidden types are filtered out and the copy is emitted, so collectors never hold the
        // mutable list itself.
        try {
            chatEventsChangesFlow.tryEmit(chatEvents.filter { chatEvent -> chatEvent.type?.shouldBeExcludedFromDisplaying != true })
        } catch (e: Exception) {
            Log.e("ChatController", "Error when try emit new events data: ${e.message}")
        }
    }

    /**
     * Tells the server the rating was skipped for the current dialog. The ids are read before
     * launching so later changes do not affect the request, and the result is only logged.
     */
    fun rateDialogCancel() {
        val showcaseIdValue = showcaseId
        val conversationIdValue = conversationId
        chatControllerScope.launch {
            chatApi.skipRateRequest(showcaseIdValue, conversationIdValue)
                .onSuccess { Log.i("ChatController", "skip success: $it") }
                .onFailure { Log.e("ChatController", "skip error: $it") }
        }
    }

    /**
     * Fetches showcase info again. The success handler receives the blocked flag as it was before
     * the request, and failures are only logged.
     */
    fun refreshShowcaseBlockedInfo() {
        val currentBlockedValue = this.isShowcaseBlocked
        val showcaseIdValue = showcaseId
        chatControllerScope.launch {
            chatApi.getShowcaseInfo(showcaseIdValue).fold(
                onSuccess = { ChatControllerExternalSyntheticLambda5(this@ChatController, currentBlockedValue).invoke(it) },
                onFailure = {
                    Log.e(
                        "ChatController",
                        "Request showcase info caused failure response from server: error code: $it"
                    )
                }
            )
        }
    }

    /**
     * Resends a failed message under its original guid. The pending copy is first removed from the
     * list, from both resend queues and from storage, and the message is then sent again according
     * to its kind, with the given result callbacks.
     */
    fun resendMessage(
        fakeMessage: FakeEvent,
        sentResultAction: () -> Unit,
        sentErrorAction: () -> Unit
    ) {
        onMessageSubmitDelete(fakeMessage.getGuid())
        val guid = fakeMessage.getGuid()
        // Removing the guid from both queues before resending stops the automatic resend from
        // sending the same message a second time.
        resendFailedMessagesInteractor.resendMessageSilent.removeFailedMessageFromResendQueue(guid)
        resendFailedMessagesInteractor.resendMessageExplicit.removeFailedMessageFromResendQueue(guid)
        fakeMessagesSaverDatasource.removeEvent(
            credentials = getUserCredentials(),
            eventGuid = fakeMessage.getGuid()
        )
        val eventReply = (fakeMessage as? Replyable)?.reply

        // The record branch comes before the general attachment branch, and records are cast to
        // FakeEventWithAttachment inside it, so this order is what sends voice records through
        // sendVoiceRecord.
        when (fakeMessage) {
            is ChatFakeMessage -> {
                inputController.sendMessage(
                    fakeMessage.guid,
                    fakeMessage.text,
                    false,
                    null,
                    false,
                    eventReply,
                    false,
                    null,
                    sentResultAction,
                    sentErrorAction,
                    null
                )
            }
            is ChatFakeLocationMessage -> {
                inputController.sendLocation(
                    context,
                    fakeMessage.guid,
                    null,
                    false,
                    eventReply,
                    sentResultAction,
                    sentErrorAction
                )
            }
            is ChatFakeRecord -> {
                inputController.sendVoiceRecord(
                    fakeMessage.guid,
                    (fakeMessage as FakeEventWithAttachment).attachedFile!!,
                    fakeMessage.durationMillis,
                    true,
                    false,
                    eventReply,
                    sentResultAction,
                    sentErrorAction
                )
            }
            is FakeEventWithAttachment -> {
                inputController.sendMessage(
                    fakeMessage.getGuid(),
                    fakeMessage.getText(),
                    false,
                    null,
                    false,
                    eventReply,
                    false,
                    fakeMessage.attachedFile,
                    sentResultAction,
                    sentErrorAction,
                    null
                )
            }
        }
    }

    /**
     * Applies the finished flag, cancels any pending input-visibility change, and schedules the
     * new one 300 ms later: the input is hidden after a finish and shown after a reopen. A finish
     * also marks every queued resend as failed.
     */
    fun setFinished(isDialogFinished: Boolean) {
        this.isFinished = isDialogFinished
        handler.removeCallbacks(showFinishDialogButton)
        handler.removeCallbacks(hideFinishDialogButton)
        if (isDialogFinished) {
            // The elvis operator binds tighter than &&, so attaching is allowed only when the
            // showcase allows attaches and a human agent is available; a null showcase gives
            // false.
            canUseAttach = showcase?.useAttaches ?: false && isHumanAvailable
            // A blocked showcase gets neither the finish notice nor the rate prompt, but the
            // resend and input steps below still run.
            if (!isShowcaseBlocked) {
                chatFragmentUIChangeListener?.apply {
                    onEvent(ChatFragment.ChatFragmentChangeEventType.DIALOG_FINISH)
                    if (needRateRequest) {
                        onEvent(ChatFragment.ChatFragmentChangeEventType.SHOW_RATE)
                    }
                }
            }
            resendFailedMessagesInteractor.setAllResendMessagesFailed()
            handler.postDelayed(showFinishDialogButton, 300)
        } else {
            handler.postDelayed(hideFinishDialogButton, 300)
        }
    }

    /**
     * Sets the current error and announces it. In fake-chat mode only connection errors are shown,
     * and an error equal to the one already shown is ignored, so repeated failures produce one UI
     * event.
     */
    fun showErrorMessage(errorMessage: ChatError?) {
        if (isChatFake) {
            if(errorMessage !is InternetConnectionError) return
        }
        currentChatError?.apply {
            if(equals(errorMessage)) return
        }
        currentChatError = errorMessage
        uiChangeFlow.tryEmit(UIChangeType.ERROR)
    }

    /**
     * Starts a session only from NONE or ERROR, so repeated calls while a session runs are
     * ignored. It clears the finished flag, sets the loading state, and requests a CSRF token,
     * continuing with the chosen success callback or the shared error handler.
     */
    fun start() {
        if (chatState != ChatState.NONE && chatState != ChatState.ERROR) {
            return
        }
        setFinished(false)
        isChatLoading = true
        val authData = authData
        // With user data the visitor is authorized first (ChatControllerLambda22), which then
        // requests the welcome; without it the welcome follows the CSRF request directly.
        val onCsrfReceived: () -> Unit = if (authData != null) ChatControllerLambda22(this, authData) else ChatControllerLambda7(0, this)::invoke
        ChatApiJavaInterop.callForCSRF(chatControllerScope, chatApi, onCsrfReceived, { ChatControllerLambda8(0, this).invoke(it) })
    }

    /**
     * Reloads messages that were stored but never sent and adds those not already displayed as
     * pending entries. A missing or unparseable store gives an empty list and nothing changes.
     */
    fun updateHistoryUnsentEvents(showcaseId: Long) {
        val userCredential = getUserCredentials()
        val savedEventsJson = fakeMessagesSaverDatasource.sharedPreferences.getString(
            FakeMessagesSaverDatasourceImpl.getAllSavedEventsJsonKey(userCredential, showcaseId),
            null
        )
        val savedEvents: List<Any> = if (savedEventsJson == null) {
            emptyList()
        } else {
            fakeMessagesSaverDatasource.fakeMessagesToJsonAdapter.deserializeFromJson(savedEventsJson)
                .getOrDefault(emptyList())
        }
        val displayedEventIds = chatEvents
            .filter { chatEvent -> chatEvent.type?.shouldBeExcludedFromDisplaying != true }
            .map { event -> if (event.isPendingMessage) (event as FakeEvent).getGuid() else event.id }
        // Stored events already on screen are dropped by guid, so calling this again does not
        // duplicate them.
        val resultList = savedEvents
            .filterNot { (it as FakeEvent).getGuid() in displayedEventIds }

        if(resultList.isEmpty()) return

        val fakeEvents = mutableListOf<ChatEvent>()
        resultList.forEach {
            val unsentFakeEvent = it as FakeEvent
            // Messages waiting in either resend queue keep their state; all others are marked
            // failed so the UI offers a manual resend.
            with(resendFailedMessagesInteractor) {
                if (!resendMessageSilent.containsMessageInResendQueue(unsentFakeEvent)
                    && !resendMessageExplicit.containsMessageInResendQueue(unsentFakeEvent)
                ) {
                    unsentFakeEvent.setFailed()
                }
            }
            fakeEvents.add(unsentFakeEvent as ChatEvent)
        }
        addDisplayableEvents(fakeEvents)
    }

    /**
     * Requests the welcome data for the showcase with an empty parameter map. Success goes to its
     * own handler, and errors go to the same handler used by start.
     */
    fun welcomeRequest() {
        isChatLoading = true
        val showcaseIdValue = showcaseId
        val params = emptyMap<String, String>()
        ChatApiJavaInterop.welcome(chatControllerScope, chatApi, showcaseIdValue, params, { ChatControllerLambda20(this).invoke(it) }, { ChatControllerLambda8(0, this).invoke(it) })
    }

    /**
     * Clears the loading state first so the UI stops waiting. API failures are then passed to the
     * overload that maps them, and any other throwable, or null, shows UnknownError.
     */
    fun onRequestError(throwable: Throwable?) {
        isChatLoading = false
        if (throwable is ChatApiFailureError) {
            onRequestError(throwable)
        } else {
            showErrorMessage(UnknownError)
        }
    }

    /**
     * Reloads with no explicit arguments: it uses the current conversationId and the last event's
     * timestamp, or none for an empty list. A conversationId of zero leads to the INLINE_PRECHAT
     * path instead of a request.
     */
    fun checkNewEvents() {
        var lastEventTimestamp: Long? = null
        if (!chatEvents.isNullOrEmpty()) {
            lastEventTimestamp = chatEvents.takeLast(1)[0].eventTimestamp.time
        }
        // Loads the events after the last known one for the current conversation and clears the
        // loading flag when they arrive.
        checkNewEvents(conversationId, { isChatLoading = false }, lastEventTimestamp)
    }
}
