/*
 * Hosts the support chat screen. On attach it builds one ChatController from the fragment
 * arguments and registers itself as the controller's state listener and UI-event listener. On view
 * creation it binds the toolbar, error, progress and call views and collects the controller's
 * flows for as long as the view lives. Each state change goes through onChatStateChanged, which
 * swaps the child screen in the container, toggles the loading and error views and recomputes the
 * toolbar buttons. A video call is started through the permission handler, guarded by an answer
 * timer, and fed socket signals that are relayed to the call view. onDestroy closes the socket and
 * cancels the controller's scope.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData
import ru.weldalix.chat.chatsdk.ChatClient
import ru.weldalix.chat.chatsdk.controller.ChatController
import ru.weldalix.chat.chatsdk.controller.ChatControllerLambda26
import ru.weldalix.chat.chatsdk.controller.ChatState
import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.fragment.base.NChatFragmentWithCustomTheme
import ru.weldalix.chat.chatsdk.model.VoiceHelperState
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType
import ru.weldalix.chat.chatsdk.ui.videocall.VideoCallView
import ru.weldalix.chat.chatsdk.util.FragmentPermissionsHandler
import ru.weldalix.chat.chatsdk.util.interop.ChatClientJavaInterop

/**
 * Публичная точка входа SDK: экран чата поддержки. Аргументы: AUTH_DATA_EXTRA (AuthData, может
 * отсутствовать), CONFIG_EXTRA (Config), CUSTOM_THEME_ID (тема SDK). Создаёт ChatController, по его
 * состоянию показывает дочерний экран (форма перед чатом или переписка), загрузку или ошибку с
 * кнопкой повтора, а в шапке — кнопки видеозвонка и отправки истории на почту.
 */
class ChatFragment : NChatFragmentWithCustomTheme(), ChatController.ChatStateChangeListener {

    /** События контроллера, которые меняют экран. */
    enum class ChatFragmentChangeEventType {
        /**
         * In handleUIChanges, the values without their own branch there (CHAT_IS_NOT_FAKE,
         * OPERATOR_CHANGE, PRECHAT_SENT, QUESTIONNAIRE_DIALOG_SHOW, SHOWCASE_UPDATE,
         * VOICE_HELPER_SHOW) only make the fragment recompute toolbar button visibility.
         */
        AGENT_FINISH_TYPING, AGENT_START_TYPING, AGENT_STOP_TYPING, CHAT_IS_NOT_FAKE, CHAT_LOADING, DIALOG_FINISH,
        HIDE_RATING, OPERATOR_CHANGE, PRECHAT_SENT, QUESTIONNAIRE_DIALOG_SHOW, REPEAT_SHOW_RATE, SHOWCASE_UPDATE,
        SHOW_QUESTIONNAIRE, SHOW_RATE, VOICE_HELPER_SHOW, WEBRTC_ANSWER, WEBRTC_CAMERA, WEBRTC_CANDIDATE,
        WEBRTC_MICROPHONE, WEBRTC_REJECT, WELCOME_FAILED
    }

    fun interface ChatFragmentUIChangeListener {
        fun onEvent(type: ChatFragmentChangeEventType)
    }

    /**
     * Set on the call view in onViewCreated, where a cancel from the view ends the call with a
     * reject sent to the server.
     */
    fun interface OnVideoCallCanceledLinster {
        fun onVideoCallCanceled()
    }

    /** Виды экрана, пока он создан. */
    class ChatHolder(root: View) {
        /**
         * Each lookup throws if the inflated layout lacks the id, so a layout missing any of these
         * views fails in onViewCreated rather than later on a click.
         */
        val toolbar: View = ViewCompat.requireViewById<View>(root, R.id.nchat_toolbar)
        val videoCallButton: View = ViewCompat.requireViewById<View>(root, R.id.video_call_button)
        val saveChatButton: View = ViewCompat.requireViewById<View>(root, R.id.save_chat_button)
        val progressBar: View = ViewCompat.requireViewById<View>(root, R.id.progress_bar)
        val errorView: View = ViewCompat.requireViewById<View>(root, R.id.error_view)
        val errorText: TextView = ViewCompat.requireViewById<TextView>(root, R.id.error_text)
        val reloadButton: View = ViewCompat.requireViewById<View>(root, R.id.reload_chat)
        val videoCallView: VideoCallView = ViewCompat.requireViewById<VideoCallView>(root, R.id.video_call_view)
    }

    /**
     * Assigned in onAttach, so reading it before the first attach throws.
     */
    lateinit var chatController: ChatController
    /**
     * Null before onViewCreated and after onDestroyView; every method that touches views returns
     * early or uses safe calls when it is null.
     */
    var chatHolder: ChatHolder? = null
    /**
     * The child shown in the container; onChatStateChanged compares it by identity to decide
     * whether a transaction is needed.
     */
    var currentFragment: Fragment? = null
    /**
     * Both toolbar checks read it, and a Blocked value hides both the call button and the save
     * button.
     */
    var showcaseBlockedType: ShowcaseBlockedType = ShowcaseBlockedType.None
    /**
     * Set to true on the first offline emission; this class never clears it.
     */
    var isConnectionWasLost = false
    var isChatWasRenewOffline = false
    /**
     * Non-null only while an answer is awaited; stopVideoCall cancels it and drops the reference.
     */
    private var videoCallAnswerTimer: VideoCallAnswerTimer? = null

    /**
     * Built as a property initializer, so it exists from construction, before onAttach; camera and
     * microphone are requested together.
     */
    val videoCallPermissionsHandler = FragmentPermissionsHandler(
        this,
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
        StartVideoCallAction(this),
        ShowVideoCallErrorAction(this)
    )

    override val fragment: ChatFragment
        get() = this

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach can run again for the same instance after a detach; keeping the existing
        // controller preserves its state instead of restarting the chat.
        if (::chatController.isInitialized) return
        val args = requireArguments()
        val authData = BundleCompat.getParcelable(args, AUTH_DATA_EXTRA, AuthData::class.java)
        // A missing config falls back to Config() defaults, while authData may stay null.
        val config = BundleCompat.getParcelable(args, CONFIG_EXTRA, Config::class.java) ?: Config()
        // Хост не передаёт идентификатор push-уведомлений: авторизация уходит с пустым.
        chatController = ChatController(requireContext(), authData, "", config).apply {
            // Both listeners are set before anything starts the controller; the start happens
            // later, in syncChatState from onViewCreated.
            chatFragmentUIChangeListener = ChatFragmentUIChangeListenerImpl(this@ChatFragment)
            stateChangeListener = this@ChatFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.nchat_fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val holder = ChatHolder(view)
        chatHolder = holder
        holder.videoCallButton.setOnClickListener(ChatFragmentLambda1(this))
        holder.saveChatButton.setOnClickListener(ChatFragmentLambda2(this))
        holder.reloadButton.setOnClickListener(ChatFragmentLambda4(this))
        holder.videoCallView.listener = OnVideoCallCanceledLinster { stopVideoCall(true) }
        holder.videoCallView.signalingListener = VideoCallSignalingListener(this)
        // Действия хоста (ChatClient) идут в чат, пока виден экран.
        val client = ChatClient.instance ?: synchronized(ChatClient::class.java) { ChatClient.instance ?: ChatClient().also { ChatClient.instance = it } }
        ChatClientJavaInterop.observeChatActionsFlow(client.chatActionsFlow, viewLifecycleOwner.lifecycle, ChatControllerLambda26(0, chatController))
        // After the view is recreated, the child manager has already restored the previous child;
        // picking it up here lets onChatStateChanged reuse it instead of replacing it.
        currentFragment = childFragmentManager.findFragmentById(R.id.nchat_chat_container)
        // Each collector needs its own launch because collect on these flows suspends until the
        // view's scope is cancelled, so collecting them in sequence would block every collector
        // after the first.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { chatController.isChatOnlineStateFlow.collect { online ->
                if (!online) isConnectionWasLost = true
                ChatFragmentObserveChatController2(this@ChatFragment).invoke(online)
            } }
            launch { chatController.wasHistoryLoaded.collect { ChatFragmentObserveChatController3(this@ChatFragment).invoke(it) } }
            launch { chatController.isShowcaseAndPrechatLoadedFlow.collect { ChatFragmentObserveChatController4(this@ChatFragment).invoke(it) } }
            // Elements that are not a ShowcaseBlockedType are ignored.
            launch { chatController.showcaseBlockedSharedFlow.collect {
                (it as? ShowcaseBlockedType)?.let { type -> ChatFragmentObserveChatController5(this@ChatFragment).invoke(type) }
            } }
            launch { chatController.voiceHelperStateFlow.collect { ChatFragmentObserveChatController6(this@ChatFragment).invoke(it) } }
        }
        // Runs after chatHolder is set, so the first state is applied to live views.
        syncChatState()
    }

    override fun onDestroyView() {
        // Runs before chatHolder is cleared so the call view can still be stopped; if a call is
        // active, the server also gets a reject.
        stopVideoCall(true)
        chatHolder = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        videoCallAnswerTimer?.cancel()
        // 1000 is the WebSocket normal-closure code.
        chatController.webSocketDataSource.webSocket?.close(1000, null)
        // A null token removes every pending callback and message on that handler.
        chatController.webSocketDataSource.handler.removeCallbacksAndMessages(null)
        // Cancels any jobs still running in the controller's scope, including reject and signaling
        // requests.
        chatController.chatControllerScope.cancel()
        super.onDestroy()
    }

    /** Показывает дочерний экран для состояния контроллера. */
    fun onChatStateChanged(state: ChatState) {
        // State changes arriving without a view are dropped; syncChatState in the next
        // onViewCreated reapplies the current state.
        val holder = chatHolder ?: return
        holder.errorView.visibility = if (state == ChatState.ERROR) View.VISIBLE else View.GONE
        holder.progressBar.visibility = if (state == ChatState.NONE || chatController.isChatLoading) View.VISIBLE else View.GONE
        // Example: state PRECHAT while a PrechatFragment is already shown yields the same
        // instance, so no transaction runs; state ERROR yields null, and the shown child is
        // removed.
        val child: Fragment? = when (state) {
            ChatState.PRECHAT -> currentFragment as? PrechatFragment ?: PrechatFragment()
            ChatState.DIALOG -> currentFragment as? ChatConversationFragment ?: ChatConversationFragment()
            else -> null
        }
        if (child !== currentFragment) {
            val transaction = childFragmentManager.beginTransaction()
            if (child != null) {
                // Each new child gets a copy of this fragment's arguments, so it sees the same
                // auth data, config and theme.
                child.arguments = Bundle(requireArguments())
                transaction.replace(R.id.nchat_chat_container, child)
            } else {
                currentFragment?.let { transaction.remove(it) }
            }
            // The synchronous commit keeps currentFragment in step with the container, and
            // allowing state loss lets it run after the state has been saved.
            transaction.commitNowAllowingStateLoss()
            currentFragment = child
        }
        syncToolbarButtonsVisibility()
    }

    /** Сбрасывает состояние, чтобы syncChatState() начал чат заново. */
    fun resetChatState() {
        chatController.isChatFake = false
        chatController.chatState = ChatState.NONE
    }

    /** Запускает контроллер, если чат ещё не начат, иначе показывает текущее состояние. */
    fun syncChatState() {
        val state = chatController.chatState
        // NONE and ERROR first show the progress or error view, then start the controller; other
        // states only redraw the screen.
        if (state == ChatState.NONE || state == ChatState.ERROR) {
            onChatStateChanged(state)
            chatController.start()
        } else {
            onChatStateChanged(state)
        }
    }

    /** Без связи с сервером открывает переписку в режиме без сети: сообщения копятся и уйдут позже. */
    fun startFakeChat() {
        chatController.isChatFake = true
        chatController.chatState = ChatState.DIALOG
    }

    fun handleUIChanges(type: ChatFragmentChangeEventType) {
        val child = currentFragment
        when (type) {
            // The progress bar is shown only while loading with no child screen, so an open
            // prechat or conversation is not covered by it.
            ChatFragmentChangeEventType.CHAT_LOADING -> chatHolder?.progressBar?.visibility =
                if (chatController.isChatLoading && child == null) View.VISIBLE else View.GONE
            // The current state is re-applied, which redraws the error and progress views and the
            // child screen.
            ChatFragmentChangeEventType.WELCOME_FAILED -> onChatStateChanged(chatController.chatState)
            ChatFragmentChangeEventType.SHOW_RATE, ChatFragmentChangeEventType.REPEAT_SHOW_RATE ->
                (child as? ChatConversationFragment)?.showRateDialog()
            ChatFragmentChangeEventType.HIDE_RATING -> (child as? NChatBaseFragment)?.hideRatingDialog()
            ChatFragmentChangeEventType.SHOW_QUESTIONNAIRE -> (child as? NChatBaseFragment)?.showQuestionnaireThanksDialog()
            ChatFragmentChangeEventType.AGENT_START_TYPING, ChatFragmentChangeEventType.AGENT_STOP_TYPING,
            ChatFragmentChangeEventType.AGENT_FINISH_TYPING -> (child as? ChatConversationFragment)?.syncAgentTyping(type == ChatFragmentChangeEventType.AGENT_START_TYPING)
            ChatFragmentChangeEventType.DIALOG_FINISH -> {
                (child as? ChatConversationFragment)?.onInputFormChanged()
                syncToolbarButtonsVisibility()
            }
            // The operator rejected the call, so no reject is sent back to the server.
            ChatFragmentChangeEventType.WEBRTC_REJECT -> stopVideoCall(false)
            ChatFragmentChangeEventType.WEBRTC_ANSWER -> {
                // Cancelling the timer on an answer keeps a call that is already connected from
                // being ended by the timeout.
                videoCallAnswerTimer?.cancel()
                sendVideoCallEventToPage("answer")
            }
            ChatFragmentChangeEventType.WEBRTC_CANDIDATE -> sendVideoCallEventToPage("candidate")
            ChatFragmentChangeEventType.WEBRTC_CAMERA -> sendVideoCallEventToPage("camera")
            ChatFragmentChangeEventType.WEBRTC_MICROPHONE -> sendVideoCallEventToPage("microphone")
            else -> syncToolbarButtonsVisibility()
        }
    }

    /** Запоминает выбранное на панели оценки число звёзд до отправки оценки. */
    fun sendRatingStars(stars: Int) {
        (currentFragment as? ChatConversationFragment)?.lastStarsRating = stars
    }

    fun hideKeyboard() {
        // Without a view there is no window token, so nothing is done.
        val view = view ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun syncToolbarButtonsVisibility() {
        syncVideoCallButtonVisibility()
        syncSaveChatVisibility()
    }

    /** Видеозвонок доступен, если тема его разрешает, витрина его включает и идёт диалог. */
    fun syncVideoCallButtonVisibility() {
        val button = chatHolder?.videoCallButton ?: return
        // Example: with the theme flag on, showcase video enabled, the chat started and not
        // finished, and no Blocked type, the button still stays hidden until the voice helper
        // state is CLOSED.
        val enabled = themeFlag(R.attr.nchat_toolbar_video_call_available) && chatController.showcase?.useVideo == true &&
            chatController.isChatStarted() && !chatController.isFinished &&
            chatController.voiceHelperStateFlow.value == VoiceHelperState.CLOSED && showcaseBlockedType !is ShowcaseBlockedType.Blocked
        button.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Отправка истории на почту — когда витрина это разрешает и история уже есть. */
    fun syncSaveChatVisibility() {
        val button = chatHolder?.saveChatButton ?: return
        // Example: when the showcase allows history export, the button shows once history has
        // loaded, even if the chat has not started.
        val enabled = chatController.showcase?.useSendHistory == true && showcaseBlockedType !is ShowcaseBlockedType.Blocked &&
            (chatController.isChatStarted() || chatController.wasHistoryLoaded.value)
        button.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Начинает видеозвонок: ждёт ответа оператора не дольше VIDEO_CALL_ANSWER_TIMEOUT_MS. */
    fun startVideoCall() {
        // Repeated taps while a call is active do nothing, so only one timer and one call-view
        // start exist per call.
        if (chatController.isVideoCallActive) return
        chatController.isVideoCallActive = true
        videoCallAnswerTimer = VideoCallAnswerTimer(VIDEO_CALL_ANSWER_TIMEOUT_MS, this).also { it.start() }
        chatHolder?.videoCallView?.start()
        syncToolbarButtonsVisibility()
    }

    /** Завершает видеозвонок; reject — сообщить серверу об отказе. */
    fun stopVideoCall(reject: Boolean) {
        // The timer is cleared even when no call is active, so a pending timer cannot outlive a
        // stop.
        videoCallAnswerTimer?.cancel()
        videoCallAnswerTimer = null
        if (!chatController.isVideoCallActive) return
        chatController.isVideoCallActive = false
        chatHolder?.videoCallView?.stop()
        if (reject) {
            val controller = chatController
            // The reject runs in the controller's scope, not the view's, so the view ending does
            // not cancel it by itself.
            controller.chatControllerScope.launch {
                controller.chatApi.rejectVideoCall(controller.showcaseId, controller.conversationId)
            }
        }
        syncToolbarButtonsVisibility()
    }

    /** Сигнал оператора из сокета (ответ, кандидат, камера, микрофон) — странице звонка. */
    private fun sendVideoCallEventToPage(action: String) {
        // Signals that arrive after the call has stopped are dropped.
        if (!chatController.isVideoCallActive) return
        chatHolder?.videoCallView?.sendToPage(action, chatController.videoCallEvent?.details.orEmpty())
    }

    private fun themeFlag(attr: Int): Boolean {
        val value = android.util.TypedValue()
        // An attribute counts as enabled only if it resolves in the current theme and its data is
        // nonzero; an unresolved attribute reads as false.
        return requireContext().theme.resolveAttribute(attr, value, true) && value.data != 0
    }

    companion object {
        const val AUTH_DATA_EXTRA = "AUTH_DATA_EXTRA"
        const val CONFIG_EXTRA = "CONFIG_EXTRA"
        const val CUSTOM_THEME_ID = "CUSTOM_THEME_ID"
        /**
         * The answer wait is 30 000 ms, that is 30 seconds.
         */
        private const val VIDEO_CALL_ANSWER_TIMEOUT_MS = 30_000L
        /** Экран формы перед чатом создаётся фабрикой фрагментов по имени класса. */
    }
}
