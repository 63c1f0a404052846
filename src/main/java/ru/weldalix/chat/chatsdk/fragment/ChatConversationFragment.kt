/*
 * Creates two view models and four permission handlers in onCreate. onViewCreated then finds the
 * views and wires the adapter, input view and rate stars to listener objects. It also launches
 * collectors on the view lifecycle that route controller and view-model changes into the sync
 * methods. Most view updates check isViewAlive and do nothing while no view exists, but the
 * controller state some of them record is kept. Typed text and reply are saved on each view
 * teardown and restored on the next setup. Voice recording callbacks measure each record, then
 * send it or pin it to the input field for playback.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import kotlinx.coroutines.launch

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ExtraInfo
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.controller.InputController
import ru.weldalix.chat.chatsdk.controller.UIChangeType
import ru.weldalix.chat.chatsdk.data.SavedInput
import ru.weldalix.chat.chatsdk.data.UserPreferencesInput
import ru.weldalix.chat.chatsdk.di.ImageLoaderFactory
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter
import ru.weldalix.chat.chatsdk.ui.view.FixedDateDivider
import ru.weldalix.chat.chatsdk.ui.view.rateItem.RateButton
import ru.weldalix.chat.chatsdk.ui.view.rating.RateBar
import ru.weldalix.chat.chatsdk.ui.view.rating.RateBarStarListener
import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.model.RateDialogState
import ru.weldalix.chat.chatsdk.model.DropdownDialogInfo
import androidx.lifecycle.asFlow
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.ui.ReadableErrorsFormatter
import ru.weldalix.chat.chatsdk.ui.UiUtils
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType
import ru.weldalix.chat.chatsdk.datasources.ConversationItemsIterator
import ru.weldalix.chat.chatsdk.datasources.DateDividerFormatDataSource
import ru.weldalix.chat.chatsdk.datasources.FeatureToggleRepositoryImpl
import ru.weldalix.chat.chatsdk.datasources.MessageButtonClickRepository
import ru.weldalix.chat.chatsdk.datasources.suggestions.SuggestionsRepositoryImpl
import ru.weldalix.chat.chatsdk.di.ChatConversationViewModelFactory
import ru.weldalix.chat.chatsdk.interactors.FixedDateDividerInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.MessageButtonClickInteractor
import ru.weldalix.chat.chatsdk.interactors.suggestions.SuggestionsInteractorImpl
import ru.weldalix.chat.chatsdk.ui.ChatMenu
import ru.weldalix.chat.chatsdk.ui.FileUploadView
import ru.weldalix.chat.chatsdk.ui.inputview.InputView
import ru.weldalix.chat.chatsdk.datasources.FileInfoDatasource
import ru.weldalix.chat.chatsdk.datasources.HardwareSettingsDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.PhotoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.VideoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.permissions.PermissionsDatasource
import ru.weldalix.chat.chatsdk.di.AttachmentViewModelFactory
import ru.weldalix.chat.chatsdk.model.AttachmentFileConfig
import ru.weldalix.chat.chatsdk.model.AttachmentType
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import ru.weldalix.chat.chatsdk.util.FragmentPermissionsHandler
import ru.weldalix.chat.chatsdk.util.ThemeUtils
import ru.weldalix.chat.chatsdk.ui.model.ButtonDropdownDialogItem
import ru.weldalix.chat.chatsdk.ui.model.DropdownListDialogItem
import ru.weldalix.chat.chatsdk.ui.suggestion.SuggestionsAdapter
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger
import ru.weldalix.chat.chatsdk.util.ResourceManagerImpl
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventToReplyMapper
import kotlinx.coroutines.flow.receiveAsFlow
import android.os.SystemClock
import android.widget.Toast
import ru.weldalix.chat.chatsdk.audioplayer.presentation.Player
import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayListItemManager
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerViewDefault
import ru.weldalix.chat.chatsdk.audiorecord.VoiceMessagesRecordListener
import ru.weldalix.chat.chatsdk.controller.VoiceMessageRecordController
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceHelper
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceMessages
import ru.weldalix.chat.chatsdk.viewmodels.VoiceHelperViewModel

/**
 * Экран переписки (дочерний экран ChatFragment в состоянии DIALOG): список событий диалога, поле
 * ввода с отправкой, полоса ошибки, «оператор печатает», панель оценки диалога и благодарность за
 * анкету. Всё состояние берётся у ChatController родителя.
 */
class ChatConversationFragment : NChatBaseFragment(), RatingStarClickListener, VoiceMessagesRecordListener {

    lateinit var messagesList: RecyclerView
    lateinit var messagesListLayoutManager: LinearLayoutManager
    var messagesListBottomPaddingDecorator: RecyclerView.ItemDecoration? = null
    lateinit var chatDialogLayout: View
    lateinit var chatErrorView: View
    lateinit var chatErrorViewText: TextView
    /**
     * Set to the same view as operatorIsTypingRootView in onViewCreated; only the root reference
     * is toggled in the shown code.
     */
    var operatorIsTypingBottomView: View? = null
    var operatorIsTypingRootView: View? = null
    lateinit var ratingDialog: View
    lateinit var stateSwitcher: ViewFlipper
    var rateBar: RateBar? = null
    lateinit var questionnaireThanksView: View
    lateinit var showcaseBlockedErrorView: View
    lateinit var showcaseBlockedErrorText: TextView
    var inputView: InputView? = null
    lateinit var chatConversationViewModel: ChatConversationViewModel
    lateinit var suggestionsList: RecyclerView
    var suggestionsAdapter: SuggestionsAdapter? = null
    lateinit var chatMenu: ChatMenu
    lateinit var fileUploadView: FileUploadView
    lateinit var newDialogButton: View
    lateinit var coilImageLoader: ImageLoader
    lateinit var attachmentViewModel: AttachmentViewModel
    lateinit var photoCameraPermissionsHandler: FragmentPermissionsHandler
    lateinit var videoCameraPermissionsHandler: FragmentPermissionsHandler
    lateinit var geoPermissionsHandler: FragmentPermissionsHandler
    lateinit var recordAudioPermissionsHandler: FragmentPermissionsHandler
    var voiceMessageRecordController: VoiceMessageRecordController? = null
    var voiceHelperViewModel: VoiceHelperViewModel? = null
    /**
     * False until the end of onViewCreated wiring and again from the start of onDestroyView. Sync
     * methods check it because controller callbacks and posted runnables can arrive when no view
     * exists.
     */
    var isViewAlive = false
    /**
     * Reset to zero whenever scrollToBottom runs.
     */
    var newVisibleMessages = 0
    var lastStarsRating = 0
    var saveHistoryDialog: SaveChatHistoryDialog? = null
    internal lateinit var fixedDateDivider: FixedDateDivider
    lateinit var inlineWelcomeView: View
    lateinit var inlineWelcomeTextView: TextView
    /**
     * Created on first access with the application context, so that first access needs the
     * fragment attached. onCreate hands it to the view model factory, so it exists from then on.
     */
    val readableErrorsFormatter by lazy { ReadableErrorsFormatter(requireContext().applicationContext) }

    /** Оценка уходит через контроллер родительского экрана. */
    val starDialogListener: ChatFragment?
        get() = parentFragment as? ChatFragment

    /**
     * Read from the arguments on every access. It is null when there are no arguments or no config
     * in them, and callers then fall back to the controller's config.
     */
    val config: Config?
        get() = arguments?.let { BundleCompat.getParcelable(it, ChatFragment.CONFIG_EXTRA, Config::class.java) }

    /**
     * Not cached: each access goes to the parent's controller, so the fragment and its parent
     * share one input state.
     */
    val inputController: InputController
        get() = chatController.inputController

    override val fragment: ChatConversationFragment
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appContext = requireContext().applicationContext
        val featureToggleRepository = FeatureToggleRepositoryImpl(appContext)
        val factory = ChatConversationViewModelFactory(
            requireContext(),
            requireActivity().application,
            MessageButtonClickInteractor(requireActivity(), MessageButtonClickRepository(chatController.chatApi)),
            FixedDateDividerInteractorImpl(DateDividerFormatDataSource(appContext), ConversationItemsIterator(), featureToggleRepository),
            ChatEventToReplyMapper(ResourceManagerImpl(appContext), (config ?: chatController.config).apiHost),
            readableErrorsFormatter,
            SuggestionsInteractorImpl(SuggestionsRepositoryImpl(chatController.chatApi, AndroidLogger())),
            featureToggleRepository,
            this,
            savedInstanceState,
        )
        // The viewModels delegate builds through the factory only when this fragment's store holds
        // no view model yet. After recreation the kept instance is returned and the new factory is
        // not used.
        val viewModel by viewModels<ChatConversationViewModel> { factory }
        chatConversationViewModel = viewModel
        // Reassigned on each onCreate, because a kept view model would otherwise still hold the
        // datasource wrapping the destroyed fragment instance.
        chatConversationViewModel.dialogStateDatasource = ChatConversationFragmentInitDialogStateDatasource1(this)

        // Вложения: фото и видео с камеры, файлы; папки и маска имени берутся из темы.
        val attachmentViewModelFactory = AttachmentViewModelFactory(
            photoAttachmentDatasource = PhotoAttachmentDatasource(this),
            videoAttachmentDatasource = VideoAttachmentDatasource(this, ThemeUtils.getIntegerFromTheme(requireContext())),
            filesAttachmentDatasource = FilesAttachmentDatasource(this),
            fileInfoDatasource = FileInfoDatasource(appContext),
            permissionsDatasource = PermissionsDatasource(appContext),
            hardwareSettingsDatasource = HardwareSettingsDatasource(appContext),
            filesDatasource = FilesDatasource(appContext, FilesDirectoryProvider()),
            photoAttachmentFileConfig = AttachmentFileConfig(
                ThemeUtils.getStringFromTheme(R.attr.nchat_chat_image_directory_name, requireContext()) as String,
                ThemeUtils.getStringFromTheme(R.attr.nchat_chat_mask_file_name, requireContext()) as String,
                ".jpg",
                Environment.DIRECTORY_PICTURES
            ),
            videoAttachmentFileConfig = AttachmentFileConfig(
                ThemeUtils.getStringFromTheme(R.attr.nchat_chat_video_directory_name, requireContext()) as String,
                ThemeUtils.getStringFromTheme(R.attr.nchat_chat_mask_file_name, requireContext()) as String,
                ".mp4",
                Environment.DIRECTORY_MOVIES
            ),
            owner = this,
            defaultArgs = savedInstanceState,
        )
        val attachments by viewModels<AttachmentViewModel> { attachmentViewModelFactory }
        attachmentViewModel = attachments
        // Each handler takes the permissions to ask for, an action for when they are granted and
        // one for when they are denied; both camera handlers ask only for CAMERA.
        photoCameraPermissionsHandler = FragmentPermissionsHandler(this, arrayOf(Manifest.permission.CAMERA),
            PhotoAttachmentAction(this), PhotoPermissionDeniedAction(this))
        videoCameraPermissionsHandler = FragmentPermissionsHandler(this, arrayOf(Manifest.permission.CAMERA),
            VideoAttachmentAction(this), VideoPermissionDeniedAction(this))
        // Fine and coarse location are requested together before the location is sent.
        geoPermissionsHandler = FragmentPermissionsHandler(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            SendLocationAction(this), LocationPermissionDeniedAction(this))
        // The granted action is empty, so nothing runs when the microphone is granted; only a
        // denial has its own action.
        recordAudioPermissionsHandler = FragmentPermissionsHandler(this, arrayOf(Manifest.permission.RECORD_AUDIO),
            {}, RecordAudioPermissionDeniedAction(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.nchat_fragment_conversation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        messagesList = ViewCompat.requireViewById(view, R.id.messages_list)
        // stackFromEnd fills the list from the bottom, so a short conversation sits next to the
        // input field.
        messagesListLayoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        messagesList.layoutManager = messagesListLayoutManager
        // A new image loader is built on every view creation and given to the adapter below.
        coilImageLoader = ImageLoaderFactory(requireContext()).create()
        // The showcase is passed as a lambda, so the adapter reads the controller's current
        // showcase whenever it needs it rather than a copy taken now.
        messagesList.adapter = ConversationAdapter(
            requireContext(),
            config ?: chatController.config,
            coilImageLoader,
            { chatController.showcase },
            ChatConversationFragmentCreateConversationAdapter2(this),
            ChatConversationFragmentCreateConversationAdapter3(this),
            ChatConversationFragmentCreateConversationAdapter4(this),
            { ChatConversationFragmentInitListenersLambda4(this).invoke() },
            createRecordBinder(),
            ChatConversationFragmentCreateConversationAdapter1(this),
            chatController.fileController,
        ).apply { buttonListener = ChatConversationFragmentCreateConversationAdapter61(this@ChatConversationFragment) }
        chatDialogLayout = ViewCompat.requireViewById(view, R.id.chat_dialog_layout)
        chatErrorView = ViewCompat.requireViewById(view, R.id.chat_error_view)
        chatErrorViewText = ViewCompat.requireViewById(view, R.id.chat_error_text)
        operatorIsTypingRootView = ViewCompat.requireViewById(view, R.id.operator_typing_view)
        operatorIsTypingBottomView = operatorIsTypingRootView
        ratingDialog = ViewCompat.requireViewById(view, R.id.rating_dialog)
        questionnaireThanksView = ViewCompat.requireViewById(view, R.id.questionnaire_thanks_view)
        questionnaireThanksView.setOnClickListener(QuestionnaireThanksClickListener(this))
        showcaseBlockedErrorView = ViewCompat.requireViewById(view, R.id.showcase_blocked_view)
        showcaseBlockedErrorText = ViewCompat.requireViewById(view, R.id.common_showcase_blocked_text)
        suggestionsList = ViewCompat.requireViewById(view, R.id.suggestions_list)
        suggestionsList.layoutManager = LinearLayoutManager(requireContext())
        // Starts empty; rows come later from the view model's inputSuggestions flow collected
        // below.
        suggestionsAdapter = SuggestionsAdapter().apply {
            chatSuggestionList = emptyList()
            suggestionClickListener = SuggestionClickObserver(this@ChatConversationFragment)
        }
        suggestionsList.adapter = suggestionsAdapter
        chatMenu = ViewCompat.requireViewById(view, R.id.chat_menu)
        chatMenu.menuItemPhotoClickListener = ChatConversationFragmentInitListenersLambda1(this)
        chatMenu.menuItemVideoClickListener = ChatConversationFragmentInitListenersLambda2(this)
        chatMenu.menuItemDocumentClickListener = ChatConversationFragmentInitListenersLambda3(this)
        chatMenu.menuItemLocationClickListener = ChatConversationFragmentInitListenersLambda4(this)
        chatMenu.menuCancelListener = ChatMenuHideListener(this)
        fileUploadView = ViewCompat.requireViewById(view, R.id.file_upload_view)
        fileUploadView.setRemoveAttachClickListener(AttachClearClickListener(this))
        newDialogButton = ViewCompat.requireViewById(view, R.id.new_dialog_button)
        newDialogButton.setOnClickListener(RenewChatClickListener(this))
        // The input view is added before restoreSavedInput runs, so saved text has a field to land
        // in.
        inflateInputView(ViewCompat.requireViewById(view, R.id.input_view_container))
        ViewCompat.requireViewById<View>(view, R.id.rate_cancel).setOnClickListener(RateCancelClickListener(this))
        ViewCompat.requireViewById<View>(view, R.id.rate_send).setOnClickListener(RateClickListener(this))
        stateSwitcher = ViewCompat.requireViewById(view, R.id.rate_state_switcher)
        val starsGroup = ViewCompat.requireViewById<ViewGroup>(view, R.id.rate_buttons)
        // Builds STARS rate buttons. wasStarVisited gets one flag per star. Each star is inflated
        // into the group, given a listener with its index from 0 to 4, and appended to stars in
        // that order.
        rateBar = RateBar(requireContext(), starsGroup, this).apply {
            wasStarVisited = BooleanArray(STARS)
            repeat(STARS) { index ->
                val star = layoutInflater.inflate(R.layout.nchat_star_item, starsGroup, false) as RateButton
                star.setOnLikeListener(RateBarStarListener(this, index))
                starsGroup.addView(star)
                stars += star
            }
        }
        // Bound to the view lifecycle, so the listener goes away with the view; the key must equal
        // the one onFragmentResultReceived checks.
        childFragmentManager.setFragmentResultListener("SELECTED_ITEM_REQUEST_KEY", viewLifecycleOwner, ChatConversationResultListener(this))
        // These two listeners are cleared again in onDestroyView, so the controller stops calling
        // into this fragment once its view is gone.
        inputController.listener = ChatConversationFragmentInputFormListener(this)
        inputController.submitFailedListener = ChatConversationFragmentErrorHandler(this)
        // Set before initDateDividerAndInlineWelcome and restoreSavedInput. While it is false,
        // restoreSavedInput fills only the controller and leaves the field empty, and the sync
        // methods return early.
        isViewAlive = true
        initDateDividerAndInlineWelcome(view)
        restoreSavedInput()
        // Each collector runs in its own child coroutine of the view lifecycle scope, so none
        // waits on another, and all stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { chatController.uiChangeFlow.collect { syncUI(it) } }
            launch { chatController.isChatOnlineStateFlow.collect { handleOnlineState(it) } }
            launch { chatController.chatEventsChangesFlow.collect { ChatEventsListObserver(this@ChatConversationFragment).onChatEvents(it) } }
            // The indexes name the controller's events; each is redrawn at its row in the adapter's list.
            launch {
                chatController.messagesStatusChannel.receiveAsFlow().collect { indexes ->
                    val adapter = messagesList.adapter as? ConversationAdapter ?: return@collect
                    // getOrNull drops out-of-range indexes. Events not in the adapter's current
                    // list map to -1 and are filtered out. For indexes 2 and 9 with five events,
                    // only event 2 is looked up; if it sits at row 6, row 6 is redrawn through a
                    // runnable posted to the list.
                    indexes.mapNotNull { chatController.chatEvents.getOrNull(it) }.map { event -> adapter.listDiffer.currentList.indexOfFirst { it.item == event } }
                        .filter { it >= 0 }.forEach { messagesList.post(NotifyItemChangedRunnable(adapter, it)) }
                }
            }
            // Emitted values of any type other than ShowcaseBlockedType are ignored.
            launch { chatController.showcaseBlockedSharedFlow.collect { (it as? ShowcaseBlockedType)?.let(::applyShowcaseBlockedType) } }
            launch { chatConversationViewModel.inputSuggestions.collect { handleInputSuggestions(it) } }
            launch { chatConversationViewModel.chatErrorStateFlow.collect(ChatErrorStateHandler(this@ChatConversationFragment)) }
            // Read from a channel, so each attachment result is delivered once.
            launch { attachmentViewModel.attachmentChannel.receiveAsFlow().collect(AttachmentResultObserver(this@ChatConversationFragment)::onResult) }
            launch { chatConversationViewModel.inputReplyState.collect { handleInputReplyState(it) } }
            // The LiveData is turned into a flow so it is collected like the others.
            launch { chatConversationViewModel._attachButtonIsVisible.asFlow().collect(AttachVisibilityObserver(this@ChatConversationFragment)) }
            launch { chatConversationViewModel.sendMessageByButtonChannel.receiveAsFlow().collect(ButtonMessageSender(this@ChatConversationFragment)) }
            launch { chatConversationViewModel.openDropdownButtonListChannel.receiveAsFlow().collect { ChatConversationFragmentDropdownObserver(this@ChatConversationFragment)(it as DropdownDialogInfo) } }
        }
        // Draws the controller's present state into the new views once all setup above is done.
        syncChatControllerState()
    }

    /**
     * isViewAlive is cleared first, so anything that runs during the rest of teardown skips the
     * views. The input is saved on every teardown, under the same credentials restoreSavedInput
     * reads.
     */
    override fun onDestroyView() {
        isViewAlive = false
        saveInput()
        inputView = null
        inputController.listener = null
        inputController.submitFailedListener = null
        super.onDestroyView()
    }

    /** Приводит экран к текущему состоянию контроллера. */
    override fun syncChatControllerState() {
        // STATE reaches onInputFormChanged through the else branch of syncUI.
        syncUI(UIChangeType.STATE)
        syncUI(UIChangeType.ERROR)
        syncAgentTyping()
        if (chatController.isShowRateDialog()) showRateDialog() else ratingDialog.visibility = View.GONE
        onInputFormChanged()
        // The size limit goes both into the view model field and into its SavedStateHandle under
        // max_file_size, which keeps the value across process recreation.
        attachmentViewModel.mutableMaxFileSize = chatController.maxFileSize
        attachmentViewModel.savedStateHandle["max_file_size"] = chatController.maxFileSize
    }

    /**
     * Only ERROR and INLINE_PRECHAT have their own branch; STATE and BUTTONS both refresh the
     * input form.
     */
    fun syncUI(type: UIChangeType) {
        if (!isViewAlive) return
        when (type) {
            UIChangeType.ERROR -> {
                val error = chatController.currentChatError
                // With no current error the bar is hidden; otherwise it shows the formatter's text
                // for that error.
                if (error == null) {
                    chatErrorView.visibility = View.GONE
                } else {
                    chatErrorViewText.text = readableErrorsFormatter.getReadableErrorText(error)
                    chatErrorView.visibility = View.VISIBLE
                }
            }
            UIChangeType.INLINE_PRECHAT -> syncInlinePrechatState()
            else -> onInputFormChanged()
        }
    }

    override fun setConnected() {
        chatController.hideErrorMessage()
    }

    override fun setDisconnected() {
        // Replaces whatever text the error bar showed with the disconnected message.
        chatErrorViewText.setText(R.string.nchat_connection_state_disconnected)
        chatErrorView.visibility = View.VISIBLE
    }

    /** Возвращает в поле ввода текст, сохранённый для этого пользователя и витрины. */
    override fun restoreSavedInput() {
        // Without saved input nothing changes. The text and reply are restored to the controller
        // even when no view exists; the text goes into the field only while the view is alive.
        val saved = chatController.userPreferencesRepository.getUserPreferencesInput(chatController.getUserCredentials()) ?: return
        inputController.currentText = saved.text
        inputController.currentAttachedReply = saved.reply
        if (isViewAlive) inputView?.setText(saved.text)
    }

    /** Поле ввода SDK: отправка, набор текста (подсказки, «посетитель печатает»), ответ на сообщение, меню вложений. */
    fun inflateInputView(container: ViewGroup) {
        // createInputView may return a view with voice helper support; setupVoiceHelper is called
        // only for that kind.
        val view = createInputView()
        view.checkAndRequestMicrophonePermission = ChatConversationFragmentInitInputViewLambda1_5(this)
        view.scrollToBottomCallback = ChatConversationFragmentInitInputViewLambda1_1(this)
        view.onSendButtonClickListener = ChatConversationFragmentInitInputViewLambda1_2(this)
        view.onTextChangeListener = ChatConversationFragmentInitInputViewLambda1_3(this)
        view.onCancelReplyClickListener = ChatConversationFragmentInitInputViewLambda1_7(this)
        view.onReplyContentClickListener = ChatConversationFragmentInitInputViewLambda1_8(this)
        view.onAttachClickListener = ChatMenuClickListener(this)
        // A null placeholder is passed through when the controller has no showcase.
        view.setInputPlaceholder(chatController.showcase?.messagePlaceholder)
        container.addView(view)
        inputView = view
        if (view is InputViewWithVoiceHelper) setupVoiceHelper(view)
        // The blocked-showcase observer runs in the view lifecycle scope and stops with the view.
        view.setupShowcaseBlockedObserver(viewLifecycleOwner.lifecycleScope, ChatConversationFragmentInitInputViewLambda1_6_1(chatController))
    }

    /** Пункт меню вложений: снимок или видео с камеры, файл с устройства. */
    fun onAttachmentMenuItemClicked(type: AttachmentType) {
        // Types other than PHOTO, VIDEO and FILE start nothing, but the menu is still closed
        // below.
        when (type) {
            AttachmentType.PHOTO -> attachmentViewModel.requestForAttachmentMedia(
                attachmentViewModel.photoAttachmentFileConfig, attachmentViewModel.photoAttachmentDatasource, AttachmentType.PHOTO)
            AttachmentType.VIDEO -> attachmentViewModel.requestForAttachmentMedia(
                attachmentViewModel.videoAttachmentFileConfig, attachmentViewModel.videoAttachmentDatasource, AttachmentType.VIDEO)
            AttachmentType.FILE -> attachmentViewModel.filesAttachmentDatasource.requestForAttachment()
            else -> Unit
        }
        inputController.chatMenuIsShow = false
    }

    /** Отправляет текущее местоположение сообщением (с ответом, если он выбран). */
    fun sendLocation() {
        // Uses the reply attached at this moment, and then reports the user's send to the view
        // model.
        inputController.sendLocation(requireContext(), null, null, false, inputController.currentAttachedReply, null, null)
        chatConversationViewModel.onSendMessageByUser()
    }

    fun setFocusOnInputView() {
        inputView?.input?.requestFocus()
    }

    /** Список не уходит под полосу ошибки и «оператор печатает». */
    fun syncMessagesListBottomPadding() {
        messagesList.post(BottomPaddingUpdater(this))
    }

    /** Меню вложений перекрывает голосового помощника: он закрывается. */
    fun onOverlapVoiceHelperView() {
        chatController.isVoiceHelperShowingNow = false
    }

    /** Запись началась у поля ввода (сессия записи) или у голосового помощника (null). */
    override fun onStartRecording(recordSession: InputViewWithVoiceMessages.RecordSessionImpl?) {
        // When the view model has no recorder, nothing starts and no error handler runs.
        chatConversationViewModel.voiceRecorder?.start(StartRecordingAction(this, recordSession), OnStartRecordingErrorHandler(this))
    }

    /** Запись отменена: файл записи удаляется. */
    override fun onStopRecording() {
        chatConversationViewModel.voiceRecorder?.cancel()
    }

    /** Отпущенная кнопка записи: запись не короче минимальной уходит голосовым сообщением. */
    override fun onEndRecording(): Boolean {
        // Returns false when there is no recorder, the record was too short or its file could not
        // be read. Returns true after the voice message is sent with the attached reply.
        val record = takeRecord() ?: return false
        inputController.sendVoiceRecord(null, record.first, record.second, false, false, inputController.currentAttachedReply, null, null)
        chatConversationViewModel.onSendMessageByUser()
        return true
    }

    /** Закреплённая запись остановлена: она прикрепляется к полю ввода для прослушивания. */
    override fun onEndPinnedRecording(): AttachedRecord? {
        val record = takeRecord() ?: return null
        // The play manager is created on the first pinned record and then kept in the view model
        // for later ones.
        if (chatConversationViewModel.playListItemManager == null) {
            chatConversationViewModel.playListItemManager = PlayListItemManager(Player())
        }
        // The record is kept in the view model, so onSendAttachedRecord and onDeleteAttachedRecord
        // can find it later.
        return chatConversationViewModel.createAttachedRecord(record.first, record.second).also {
            chatConversationViewModel.attachedRecord = it
        }
    }

    /**
     * result must be the AttachedRecord returned by onEndPinnedRecording; its play manager's proxy
     * is bound to the widget the input view shows.
     */
    override fun onAttachRecord(result: Any?, player: PlayerViewDefault) {
        (result as AttachedRecord).playManager.playerViewProxy.bind(player)
    }

    override fun onDeleteAttachedRecord() {
        // Playback is stopped before the record is dropped, and then the input view's attached
        // record is cleared.
        chatConversationViewModel.attachedRecord?.playManager?.stopPlaying()
        chatConversationViewModel.attachedRecord = null
        (inputView as? InputViewWithVoiceMessages)?.clearAttachedRecord()
    }

    override fun onSendAttachedRecord() {
        // The record is taken before onDeleteAttachedRecord clears the field. That call also stops
        // playback and clears the view before the file is sent.
        val record = chatConversationViewModel.attachedRecord ?: return
        onDeleteAttachedRecord()
        inputController.sendVoiceRecord(null, record.file, record.durationMillis, false, false, inputController.currentAttachedReply, null, null)
        chatConversationViewModel.onSendMessageByUser()
    }

    override fun onShowRecordCancelMessage() {
        Toast.makeText(requireContext(), R.string.nchat_record_hold_to_record, Toast.LENGTH_SHORT).show()
    }

    fun showRecordErrorMessage() {
        Toast.makeText(requireContext(), R.string.nchat_record_start_error, Toast.LENGTH_SHORT).show()
    }

    /** Файл остановленной записи и её длительность (мс); короче минимальной — отменяется. */
    private fun takeRecord(): Pair<FileInfo, Int>? {
        // The duration uses elapsedRealtime, which keeps counting in deep sleep and is not changed
        // when the wall clock is set.
        val recorder = chatConversationViewModel.voiceRecorder ?: return null
        val duration = SystemClock.elapsedRealtime() - chatConversationViewModel.startRecordInstant
        // A missing minimum counts as 0, so any length passes. Example: with a 1000 ms minimum and
        // 600 ms held, the recorder is cancelled, the hold-to-record toast shows, and null is
        // returned.
        if (duration < (chatConversationViewModel.minRecordTimeMillis ?: 0)) {
            recorder.cancel()
            onShowRecordCancelMessage()
            return null
        }
        // A failure to read the result file shows the start-error toast and gives null, and so
        // does a null file.
        val file = try {
            recorder.getResultFileInfo()
        } catch (e: Exception) {
            showRecordErrorMessage()
            null
        } ?: return null
        // The millisecond duration is narrowed to Int for sending.
        return file to duration.toInt()
    }

    /** Выбор в списке кнопок сообщения (DropdownListDialog) нажимает выбранную кнопку. */
    fun onFragmentResultReceived(requestKey: String, result: Bundle) {
        // Results under other keys, a missing item, or an item that is not a message button are
        // ignored.
        if (requestKey != "SELECTED_ITEM_REQUEST_KEY") return
        val item = BundleCompat.getSerializable(result, "SELECTED_ITEM_EXTRA", DropdownListDialogItem::class.java) ?: return
        val button = item.value as? ButtonDropdownDialogItem ?: return
        chatConversationViewModel.onMessageButtonClicked(button.messageId, button.button.text, button.button.value, button.button.url)
    }

    /** Сохраняет набранный текст и ответ, чтобы вернуть их при следующем открытии чата. */
    fun saveInput() {
        // Stored under the current user's credentials, the key restoreSavedInput reads back.
        chatController.userPreferencesRepository.saveUserPreferencesInput(
            UserPreferencesInput(chatController.getUserCredentials(), SavedInput(inputController.currentText, inputController.currentAttachedReply))
        )
    }

    fun showRateDialog() {
        // The state is recorded in the controller whether or not the view exists; only the panel's
        // visibility depends on the view.
        chatController.showRateDialogState = RateDialogState.SHOWN
        if (isViewAlive) ratingDialog.visibility = View.VISIBLE
    }

    override fun hideRatingDialog() {
        chatController.showRateDialogState = RateDialogState.HIDDEN
        if (isViewAlive) ratingDialog.visibility = View.GONE
        showQuestionnaireIfAny()
    }

    /** Анкета после диалога: поля и заголовок уже известны, ответы уходят на сервер из самого диалога. */
    override fun showQuestionnaireDialog(fieldsAndExtraInfo: Pair<List<ChatInitField>, ExtraInfo>) {
        // The showing flag is set before the dialog opens and is cleared by its dismiss action.
        chatController.isQuestionnaireShowing = true
        QuestionnaireDialog(chatController.chatFragmentUIChangeListener).apply {
            // Copies this fragment's arguments into a new bundle, so the dialog gets them plus the
            // questionnaire extras while this fragment's own bundle stays unchanged.
            arguments = Bundle(this@ChatConversationFragment.requireArguments()).apply {
                putSerializable("QUESTIONNAIRE_INFO_EXTRA", fieldsAndExtraInfo)
                putLong("SHOWCASE_ID_EXTRA", chatController.showcaseId)
                putLong("CONVERSATION_ID_EXTRA", chatController.conversationId)
                putParcelable(ChatFragment.CONFIG_EXTRA, chatController.config)
            }
            onDismissAction = { chatController.isQuestionnaireShowing = false }
        }.show(childFragmentManager, "QUESTIONNAIRE_DIALOG")
    }

    override fun showQuestionnaireThanksDialog() {
        // Clears the questionnaire showing flag; the thanks view is shown only while the view is
        // alive.
        chatController.isQuestionnaireShowing = false
        if (isViewAlive) questionnaireThanksView.visibility = View.VISIBLE
    }

    /** «Оператор печатает»: по событию контроллера или, без него, по его флагу. */
    fun syncAgentTyping(typing: Boolean = chatController.isAgentTyping) {
        if (!isViewAlive) return
        operatorIsTypingRootView?.visibility = if (typing) View.VISIBLE else View.GONE
    }

    /** Поле ввода скрыто, когда диалог завершён; тогда видна кнопка нового диалога. */
    fun onInputFormChanged() {
        if (!isViewAlive) return
        // Upload progress reports from OkHttp's thread: the input state is updated on the main thread.
        UpdateInputStateRunnable(this).let { if (UiUtils.isMainThread()) it.run() else messagesList.post(it) }
    }

    /** После благодарности за анкету панель оценки снова следует состоянию контроллера. */
    fun syncRatingThankingView() {
        if (!isViewAlive) return
        // Example: when the controller wants a rating and the thanks view is visible, the panel
        // stays gone. Once the thanks view is hidden, the next call shows the panel.
        ratingDialog.visibility = if (chatController.isShowRateDialog() && questionnaireThanksView.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    /** Операторы не в сети: сообщения принимаются, ответ придёт позже. */
    fun showOfflineMode() {
        if (!isViewAlive) return
        // The controller's offline message takes priority; without one, the default string is
        // shown.
        chatErrorViewText.text = chatController.offlineModeMessage ?: getString(R.string.nchat_offline_mode_default_message)
        chatErrorView.visibility = View.VISIBLE
    }

    fun showErrorMessage(error: ChatError) {
        chatController.showErrorMessage(error)
    }

    /** Прокручивает список к событию с этим id, если оно показано. */
    fun scrollToChatEvent(eventId: Long) {
        val adapter = messagesList.adapter as? ConversationAdapter ?: return
        // Rows that are not ChatEvent never match, and an id that is not in the list leaves the
        // scroll where it is.
        val index = adapter.listDiffer.currentList.indexOfFirst { (it.item as? ChatEvent)?.id == eventId }
        if (index >= 0) messagesList.scrollToPosition(index)
    }

    fun scrollToBottom() {
        val count = messagesList.adapter?.itemCount ?: 0
        // An empty list is not scrolled, but the new-message count is reset either way.
        if (count > 0) messagesList.scrollToPosition(count - 1)
        newVisibleMessages = 0
    }

    private companion object {
        /**
         * Sets both the number of visited-star flags and the number of inflated rate buttons.
         */
        const val STARS = 5
    }
}
