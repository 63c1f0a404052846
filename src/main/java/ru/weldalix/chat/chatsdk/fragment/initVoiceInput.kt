/*
 * Builds the chat screen's input field and the voice features behind it. Long-lived objects
 * (recorders, the ASR settings source, the playlist manager) are kept in
 * chatConversationViewModel, so they are made once and reused when the fragment's view is
 * recreated. createInputView picks the field from recordAvailableTypeByTheme. setupVoiceHelper
 * ties a VoiceHelperViewModel to a recognizing recorder and copies its flows into
 * chatController.voiceHelperStateFlow. createRecordBinder builds the list binder for recorded
 * messages over a shared PlayListItemManager. setupVoiceHelper and createRecordBinder use
 * viewLifecycleOwner, so they must run while the fragment's view exists.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import ru.weldalix.chat.chatsdk.audioplayer.MediaSourceFactory
import ru.weldalix.chat.chatsdk.audioplayer.presentation.Player
import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayListItemManager
import ru.weldalix.chat.chatsdk.audiorecord.DefaultVoiceRecorder
import ru.weldalix.chat.chatsdk.audiorecord.LevitanRecognizeRecorder
import ru.weldalix.chat.chatsdk.audiorecord.VoiceRecordsStorageImpl
import ru.weldalix.chat.chatsdk.audiorecord.VolumeListenerRecorder
import ru.weldalix.chat.chatsdk.chatapi.service.LevitanStreamingServiceNOOP
import ru.weldalix.chat.chatsdk.controller.PlayRecordsController
import ru.weldalix.chat.chatsdk.datasources.AsrSettingsDataSource
import ru.weldalix.chat.chatsdk.model.VoiceHelperState
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatRecordBinder
import ru.weldalix.chat.chatsdk.ui.inputview.InputView
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceHelper
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceMessages
import ru.weldalix.chat.chatsdk.ui.presentation.audioplayer.list.PlayListItemRecordLoaderFactory
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import ru.weldalix.chat.chatsdk.viewmodels.VoiceHelperViewModel

/**
 * Поле ввода по теме (nchat_record_available_type): с голосовыми сообщениями, с голосовым
 * помощником или без записи. Рекордер живёт в модели экрана и переживает пересоздание поля.
 */
internal fun ChatConversationFragment.createInputView(): InputView {
    val viewModel = chatConversationViewModel
    val appContext = requireContext().applicationContext
    // The when covers all three themes; only the VoiceMessages branch creates a recorder or sets a
    // record listener.
    return when (viewModel.recordAvailableTypeByTheme) {
        RecordAvailableType.VoiceMessages -> {
            if (viewModel.voiceRecorder == null) {
                // The application context keeps the recorder, which lives in the view model, from
                // holding the activity. Because of the null check, an existing recorder of any
                // kind is reused.
                viewModel.voiceRecorder = DefaultVoiceRecorder(appContext, VoiceRecordsStorageImpl(FilesDirectoryProvider()))
            }
            // The fragment itself becomes the field's VoiceMessagesRecordListener and so receives
            // its recording callbacks.
            InputViewWithVoiceMessages(requireContext(), coilImageLoader).also { it.recordListener = this }
        }
        RecordAvailableType.VoiceHelper -> InputViewWithVoiceHelper(requireContext(), coilImageLoader)
        RecordAvailableType.None -> InputView(requireContext(), coilImageLoader)
    }
}

/**
 * Голосовой помощник: запись с микрофона уходит на распознавание (настройки ASR — с сервера чата),
 * распознанный текст отправляется сообщением, молчание дольше noInputTimeout останавливает запись.
 * Состояние помощника (закрыт, открыт, запись) хранится в ChatController и восстанавливается при
 * пересоздании экрана.
 */
internal fun ChatConversationFragment.setupVoiceHelper(view: InputViewWithVoiceHelper) {
    val viewModel = chatConversationViewModel
    val fragment = this
    // The helper is scoped to the fragment: the factory runs only when the fragment's
    // ViewModelStore has no VoiceHelperViewModel yet; otherwise the existing helper is returned.
    val helper = ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            VoiceHelperViewModel(requireActivity().application, fragment) as T
    })[VoiceHelperViewModel::class.java]
    // The recognition stack is built only when no recorder exists. A recreated view therefore
    // reuses the recorder, its volume listener and its streaming service from the screen model.
    if (viewModel.voiceRecorder == null) {
        val appContext = requireContext().applicationContext
        val volumeListenerRecorder = VolumeListenerRecorder(appContext, FilesDirectoryProvider())
        val streamingService = LevitanStreamingServiceNOOP()
        val asrSettingsDataSource = AsrSettingsDataSource(chatController.chatApi)
        viewModel.volumeListenerRecorder = volumeListenerRecorder
        viewModel.levitanStreamingService = streamingService
        viewModel.asrSettingsDataSource = asrSettingsDataSource
        // The timeout lambda reads voiceHelperNoInputTimeoutListener at each call instead of
        // capturing it, so after recreation the listener set below for the new helper gets the
        // timeout. viewModelScope lets recognition outlive the view.
        viewModel.voiceRecorder = LevitanRecognizeRecorder(streamingService, asrSettingsDataSource, volumeListenerRecorder,
            OnStartRecordingDialogInfo(this), { timeout -> viewModel.voiceHelperNoInputTimeoutListener?.invoke(timeout) },
            viewModel.viewModelScope)
    }
    viewModel.voiceHelperNoInputTimeoutListener = VoiceHelperTimeoutListener(helper)
    helper.volumeListener = viewModel.volumeListenerRecorder
    viewModel.volumeListenerRecorder?.let(view::setVolumeListenerForPulseAnimation)
    voiceHelperViewModel = helper
    // The stored state is applied before the combine below starts writing, so a recreated screen
    // first restores CLOSED, OPENED or RECORDING.
    applyVoiceHelperState(chatController.voiceHelperStateFlow.value)
    val scope = viewLifecycleOwner.lifecycleScope
    // Each change of either flow writes one combined state: showing false gives CLOSED whatever
    // recording is; showing true with recording true gives RECORDING; showing true alone gives
    // OPENED. Collection stops with the view's lifecycle.
    combine(helper.voiceHelperShowingState, helper.recordStateFlow) { showing, recording ->
        chatController.voiceHelperStateFlow.value = when {
            !showing -> VoiceHelperState.CLOSED
            recording -> VoiceHelperState.RECORDING
            else -> VoiceHelperState.OPENED
        }
    }.launchIn(scope)
    view.setupViewModel(helper, scope, { showing -> inflateInputViewLambda1_3(showing) },
        ChatConversationFragmentInflateInputView11(this), ChatConversationFragmentInflateInputView12(this))
}

/**
 * Голосовые сообщения в списке: общий плеер экрана (переживает пересоздание списка), загрузка
 * файлов записей через FileController, ошибка проигрывания — всплывающим сообщением. Долгое
 * нажатие на запись открывает её меню, как у сообщений.
 */
internal fun ChatConversationFragment.createRecordBinder(): ChatRecordBinder {
    val viewModel = chatConversationViewModel
    val manager = viewModel.playListItemManager ?: PlayListItemManager(Player()).also { viewModel.playListItemManager = it }
    // A new controller is made on every call and replaces the shared manager's playListener, so
    // playback events reach only the controller of the most recently built binder.
    val playRecordsController = PlayRecordsController()
    manager.playListener = playRecordsController
    playRecordsController.errorLiveData.observe(viewLifecycleOwner, ObserverAdapter(PlayRecordErrorObserver(this)))
    val appContext = requireContext().applicationContext
    val loaderFactory = PlayListItemRecordLoaderFactory(appContext, VoiceRecordsStorageImpl(FilesDirectoryProvider()),
        chatController.fileController, MediaSourceFactory(appContext))
    val longClick = ChatConversationFragmentCreateConversationAdapter2(this)
    // The touch lambda returns true on ACTION_DOWN to keep receiving the gesture. On ACTION_UP it
    // compares the hold time with the long-press timeout. With a 500 ms timeout, a release after
    // 600 ms opens the record's menu at the raw screen point and returns true; a release after 200
    // ms returns false.
    return ChatRecordBinder(requireContext(), manager, loaderFactory, coilImageLoader, { event, record ->
        val longPressed = event.actionMasked == MotionEvent.ACTION_UP &&
            event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()
        if (longPressed) longClick(record, event.rawX, event.rawY)
        event.actionMasked == MotionEvent.ACTION_DOWN || longPressed
    }, ChatConversationFragmentCreateConversationAdapter3(this))
}
