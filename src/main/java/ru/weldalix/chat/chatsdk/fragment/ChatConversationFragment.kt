package ru.weldalix.chat.chatsdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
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
import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.model.RateDialogState
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.ui.ReadableErrorsFormatter
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

/**
 * Экран переписки (дочерний экран ChatFragment в состоянии DIALOG): список событий диалога, поле
 * ввода с отправкой, полоса ошибки, «оператор печатает», панель оценки диалога и благодарность за
 * анкету. Всё состояние берётся у ChatController родителя.
 */
class ChatConversationFragment : NChatBaseFragment() {

    lateinit var messagesList: RecyclerView
    lateinit var messagesListLayoutManager: LinearLayoutManager
    var messagesListBottomPaddingDecorator: RecyclerView.ItemDecoration? = null
    lateinit var chatDialogLayout: View
    lateinit var chatErrorView: View
    lateinit var chatErrorViewText: TextView
    var operatorIsTypingBottomView: View? = null
    var operatorIsTypingRootView: View? = null
    lateinit var ratingDialog: View
    lateinit var questionnaireThanksView: View
    lateinit var showcaseBlockedErrorView: View
    lateinit var showcaseBlockedErrorText: TextView
    lateinit var inputText: EditText
    lateinit var sendButton: Button
    lateinit var coilImageLoader: ImageLoader
    var isViewAlive = false
    var newVisibleMessages = 0
    var lastStarsRating = 0
    var saveHistoryDialog: SaveChatHistoryDialog? = null
    val readableErrorsFormatter by lazy { ReadableErrorsFormatter(requireContext().applicationContext) }

    /** Оценка уходит через контроллер родительского экрана. */
    val starDialogListener: ChatFragment?
        get() = parentFragment as? ChatFragment

    val config: Config?
        get() = arguments?.let { BundleCompat.getParcelable(it, ChatFragment.CONFIG_EXTRA, Config::class.java) }

    val inputController: InputController
        get() = chatController.inputController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.nchat_fragment_conversation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        messagesList = ViewCompat.requireViewById(view, R.id.messages_list)
        messagesListLayoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        messagesList.layoutManager = messagesListLayoutManager
        coilImageLoader = ImageLoaderFactory(requireContext()).create()
        messagesList.adapter = ConversationAdapter(
            requireContext(),
            config ?: chatController.config,
            coilImageLoader,
            { chatController.showcase },
            null,
            ChatConversationFragmentCreateConversationAdapter3(this)
        )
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
        inputText = ViewCompat.requireViewById(view, R.id.input_text)
        sendButton = ViewCompat.requireViewById(view, R.id.send)
        ViewCompat.requireViewById<View>(view, R.id.rate_cancel).setOnClickListener(RateCancelClickListener(this))
        inputText.doAfterTextChanged { inputController.currentText = it?.toString() }
        sendButton.setOnClickListener {
            inputController.sendMessage(null, inputText.text.toString(), false, null, false, inputController.currentAttachedReply)
            inputText.setText("")
        }
        inputController.listener = ChatConversationFragmentInputFormListener(this)
        inputController.submitFailedListener = ChatConversationFragmentErrorHandler(this)
        isViewAlive = true
        restoreSavedInput()
        viewLifecycleOwner.lifecycleScope.launch {
            launch { chatController.uiChangeFlow.collect { syncUI(it) } }
            launch { chatController.isChatOnlineStateFlow.collect { handleOnlineState(it) } }
            launch { chatController.chatEventsChangesFlow.collect { ChatEventsListObserver(this@ChatConversationFragment).onChatEvents(it) } }
            launch { chatController.showcaseBlockedSharedFlow.collect { (it as? ShowcaseBlockedType)?.let(::applyShowcaseBlockedType) } }
        }
        syncChatControllerState()
    }

    override fun onDestroyView() {
        isViewAlive = false
        saveInput()
        inputController.listener = null
        inputController.submitFailedListener = null
        super.onDestroyView()
    }

    /** Приводит экран к текущему состоянию контроллера. */
    override fun syncChatControllerState() {
        syncUI(UIChangeType.STATE)
        syncUI(UIChangeType.ERROR)
        syncAgentTyping()
        if (chatController.isShowRateDialog()) showRateDialog() else ratingDialog.visibility = View.GONE
        onInputFormChanged()
    }

    fun syncUI(type: UIChangeType) {
        if (!isViewAlive) return
        when (type) {
            UIChangeType.ERROR -> {
                val error = chatController.currentChatError
                if (error == null) {
                    chatErrorView.visibility = View.GONE
                } else {
                    chatErrorViewText.text = readableErrorsFormatter.getReadableErrorText(error)
                    chatErrorView.visibility = View.VISIBLE
                }
            }
            else -> onInputFormChanged()
        }
    }

    override fun setConnected() {
        chatController.hideErrorMessage()
    }

    override fun setDisconnected() {
        chatErrorViewText.setText(R.string.nchat_connection_state_disconnected)
        chatErrorView.visibility = View.VISIBLE
    }

    /** Возвращает в поле ввода текст, сохранённый для этого пользователя и витрины. */
    override fun restoreSavedInput() {
        val saved = chatController.userPreferencesRepository.getUserPreferencesInput(chatController.getUserCredentials()) ?: return
        inputController.currentText = saved.text
        inputController.currentAttachedReply = saved.reply
        if (isViewAlive) inputText.setText(saved.text)
    }

    /** Сохраняет набранный текст и ответ, чтобы вернуть их при следующем открытии чата. */
    fun saveInput() {
        chatController.userPreferencesRepository.saveUserPreferencesInput(
            UserPreferencesInput(chatController.getUserCredentials(), SavedInput(inputController.currentText, inputController.currentAttachedReply))
        )
    }

    fun showRateDialog() {
        chatController.showRateDialogState = RateDialogState.SHOWN
        if (isViewAlive) ratingDialog.visibility = View.VISIBLE
    }

    override fun hideRatingDialog() {
        chatController.showRateDialogState = RateDialogState.HIDDEN
        if (isViewAlive) ratingDialog.visibility = View.GONE
    }

    override fun showQuestionnaireDialog(fieldsAndExtraInfo: Pair<List<ChatInitField>, ExtraInfo>) {
        chatController.isQuestionnaireShowing = true
    }

    override fun showQuestionnaireThanksDialog() {
        chatController.isQuestionnaireShowing = false
        if (isViewAlive) questionnaireThanksView.visibility = View.VISIBLE
    }

    /** «Оператор печатает» виден, пока контроллер считает, что оператор набирает текст. */
    fun syncAgentTyping() {
        if (!isViewAlive) return
        operatorIsTypingRootView?.visibility = if (chatController.isAgentTyping) View.VISIBLE else View.GONE
    }

    /** Поле ввода скрыто, когда диалог завершён; кнопка отправки — когда нечего отправлять. */
    fun onInputFormChanged() {
        if (!isViewAlive) return
        val hidden = inputController.isHidden
        inputText.isEnabled = !hidden
        sendButton.isEnabled = !hidden && !inputController.isButtonsBlocked
        if (inputText.text.toString() != inputController.currentText.orEmpty()) inputText.setText(inputController.currentText)
    }

    /** После благодарности за анкету панель оценки снова следует состоянию контроллера. */
    fun syncRatingThankingView() {
        if (!isViewAlive) return
        ratingDialog.visibility = if (chatController.isShowRateDialog() && questionnaireThanksView.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    /** Операторы не в сети: сообщения принимаются, ответ придёт позже. */
    fun showOfflineMode() {
        if (!isViewAlive) return
        chatErrorViewText.text = chatController.offlineModeMessage ?: getString(R.string.nchat_offline_mode_default_message)
        chatErrorView.visibility = View.VISIBLE
    }

    fun showErrorMessage(error: ChatError) {
        chatController.showErrorMessage(error)
    }

    /** Прокручивает список к событию с этим id, если оно показано. */
    fun scrollToChatEvent(eventId: Long) {
        val adapter = messagesList.adapter as? ConversationAdapter ?: return
        val index = adapter.listDiffer.currentList.indexOfFirst { (it.item as? ChatEvent)?.id == eventId }
        if (index >= 0) messagesList.scrollToPosition(index)
    }

    fun scrollToBottom() {
        val count = messagesList.adapter?.itemCount ?: 0
        if (count > 0) messagesList.scrollToPosition(count - 1)
        newVisibleMessages = 0
    }
}
