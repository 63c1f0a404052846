package com.sysavik.delivery.courier.chat.messages.ui

import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.valribex.paginator.Paginator
import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.messages.domain.ChatInteractor
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.domain.models.errors.SupportChatException
import com.sysavik.delivery.courier.chat.messages.ui.mappers.ChatUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.mappers.MessageContentUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatBottomSheetType
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatErrorType
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatSnack
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.chat.messages.ui.models.QuoteUi
import com.sysavik.delivery.courier.chat.messages.ui.utils.AttachmentOpenerImpl
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Chat screen state starts as Loading with no items, empty input, a hidden pagination indicator
 * and no focused message.
 */
internal class ChatScreenViewModel(
    private val chatInteractor: ChatInteractor,
    private val chatConfigProvider: ChatConfigProvider,
    private val chatUiMapper: ChatUiMapper,
    private val messageContentUiMapper: MessageContentUiMapper,
    private val attachmentOpener: AttachmentOpenerImpl
) : BaseViewModel<ChatScreenState, ChatScreenSideEffects, Any>(
    ScreenState(
        data =
            ChatScreenState(
                chatItems = emptyList(),
                inputContainerState = InputContainerState.empty,
                uiDataState = UiDataState.Loading,
                paginationIndicatorState = PaginationIndicatorState.Hide,
                false,
                false,
                null
            )
    ),
    null
) {

    /**
     * A StateFlow skips a value equal to the current one, so reporting the same first visible
     * index again does not re-run firstVisibleIndexJob.
     */
    private val firstVisibleMessageFlow = MutableStateFlow(0)

    private var paginator: Paginator<Message>? = null

    /**
     * Были ли загружены какие-либо сообщения.
     */
    private var hasLoadedMessages = false

    /**
     * Order matters: the paginator is created before the message stream is collected, so the first
     * emitted list can be shaped against it. Chat start-up runs asynchronously on Default and may
     * still be in progress when the other subscriptions begin.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            initChatJob()
        }

        chatInteractor.chatRepository
            .observeChatEvents()
            .onEach(::handleChatEvent)
            .launchIn(viewModelScope)

        setupPaginator()

        // distinctUntilChanged drops an identical list, so the Default-thread mapping and state
        // update are skipped. flowOn moves only the mapping upstream, and chatDataCollect stays on
        // the viewModelScope dispatcher.
        chatInteractor.chatRepository
            .observeMessages()
            .distinctUntilChanged()
            .map { messages -> chatDataMap(messages) }
            .flowOn(Dispatchers.Default)
            .onEach { chatData -> chatDataCollect(chatData) }
            .launchIn(viewModelScope)

        viewModelScope.launch {
            restoreInputJob()
        }

        viewModelScope.launch(Dispatchers.Default) {
            subscribeToInputTextChangesJob()
        }

        firstVisibleMessageFlow
            .onEach { index -> firstVisibleIndexJob(index) }
            .launchIn(viewModelScope)
    }

    /**
     * Throwables not listed here are ignored without a snackbar.
     */
    private fun handleFileErrors(throwable: Throwable) {
        when (throwable) {
            is SupportChatException.FileTooLarge -> {
                postSideEffectNow(ChatScreenSideEffects.ShowSnackbar(ChatSnack.FileTooLarge()))
            }
            is SupportChatException.InvalidFile -> {
                postSideEffectNow(ChatScreenSideEffects.ShowSnackbar(ChatSnack.InvalidFile()))
            }
            is SupportChatException.UnsupportedFileExtension -> {
                postSideEffectNow(ChatScreenSideEffects.ShowSnackbar(ChatSnack.UnsupportedFileExtension()))
            }
            is SupportChatException.OpenFile -> {
                postSideEffectNow(ChatScreenSideEffects.ShowSnackbar(ChatSnack.OpenFile()))
            }
        }
    }

    private fun handleChatError(throwable: Throwable) {
        val errorType = when (throwable) {
            is SupportChatException.NetworkException -> ChatErrorType.BadNetwork
            else -> ChatErrorType.Default
        }
        // MutableStateFlow.update may re-run this lambda under contention, so onChangeState can be
        // called more than once for one error.
        _stateFlow.update { state ->
            val newState = ScreenState(data = state.data.copy(uiDataState = UiDataState.Error(errorType)))
            onChangeState(stateFlow.value, newState)
            newState
        }
    }

    fun handleViewEvent(event: ChatScreenEvent) {
        when (event) {
            // The old chat and paginator are released before a new start-up, so the new session
            // does not reuse stale state. initChatJob is only launched, so setupPaginator below
            // can run before it completes.
            ChatScreenEvent.TryAgain -> {
                chatInteractor.chatRepository.releaseChat()
                paginator?.release()
                viewModelScope.launch(Dispatchers.Default) {
                    initChatJob()
                }
                setupPaginator()
            }
            // Both events are intentionally ignored here.
            ChatScreenEvent.BackPressed -> Unit
            ChatScreenEvent.ClearMessageFocus -> {
                setMessageFocus(null)
            }
            ChatScreenEvent.TryPaginationAgain -> {
                viewModelScope.launch(Dispatchers.Default) {
                    tryPaginationAgainJob()
                }
            }
            ChatScreenEvent.LoadMoreMessages -> {
                viewModelScope.launch(Dispatchers.Default) {
                    loadMoreMessagesJob()
                }
            }
            ChatScreenEvent.LoadPreviousMessages -> {
                viewModelScope.launch(Dispatchers.Default) {
                    loadPreviousMessagesJob()
                }
            }
            is ChatScreenEvent.CreateQuoteMessage -> {
                val message = event.message
                val inputValue = stateFlow.value.data.inputContainerState.value
                val attachment =
                    stateFlow.value.data.inputContainerState.attachment
                // A MessageUi with neither text nor an attachment name makes requireNotNull throw
                // IllegalArgumentException. Any other item yields null, which clears an existing
                // quote.
                val quotedMessage =
                    when (message) {
                        is MessageUi ->
                            QuoteUi(
                                messageId = message.messageId,
                                authorName = message.author.name,
                                messageDetail =
                                    message.text
                                        ?: requireNotNull(
                                            message.attachment?.name
                                        ),
                                attachment = message.attachment
                            )
                        else -> null
                    }
                updateState(
                    chatScreenStateUpdate(
                        newValue = inputValue,
                        newQuoteValue = quotedMessage,
                        newAttachment = attachment
                    )
                )
            }
            is ChatScreenEvent.ShowQuotedMessage -> {
                val messageId = event.messageId
                // A quoted message already in the list only gets focus. Otherwise it is loaded
                // first.
                if (stateFlow.value.data.chatItems.any { it.key == messageId }) {
                    setMessageFocus(messageId)
                } else {
                    viewModelScope.launch(Dispatchers.Default) {
                        loadQuotedMessageJob(messageId)
                    }
                }
            }
            is ChatScreenEvent.ResendMessage -> {
                val messageId = event.messageId
                viewModelScope.launch(Dispatchers.Default) {
                    resendMessageJob(messageId)
                }
            }
            is ChatScreenEvent.UpdateFirstMessageIndex -> {
                firstVisibleMessageFlow.update { event.index }
            }
            is ChatScreenEvent.OpenLink -> {
                val url = event.url
                val openUrlEffect = ChatScreenSideEffects.OpenLink(url)
                postSideEffectNow(openUrlEffect)
            }
            ChatScreenEvent.TextCopied -> {
                val copiedSnack = ChatSnack.TextCopied()
                postSideEffectNow(ChatScreenSideEffects.ShowSnackbar(copiedSnack))
            }
            is ChatScreenEvent.SelectOption -> {
                val messageId = event.messageId
                val optionId = event.optionId
                viewModelScope.launch(Dispatchers.Default) {
                    sendSelectedOptionJob(optionId, messageId)
                }
            }
            is ChatScreenEvent.LoadFile -> {
                val messageId = event.messageId
                viewModelScope.launch(Dispatchers.Default) {
                    downloadFileJob(messageId)
                }
            }
            is ChatScreenEvent.OnAttachmentClick -> {
                intent { openAttachmentJob(event.data) }
            }
            is ChatScreenEvent.RetryLoad -> Unit

            is ChatScreenEvent.SourceSelected -> {
                when (event.source) {
                    AttachmentSource.CAMERA -> {
                        postSideEffectNow(ChatScreenSideEffects.OpenCamera)
                    }
                    AttachmentSource.PHOTO -> {
                        postSideEffectNow(ChatScreenSideEffects.ChooseImage(0))
                    }
                    AttachmentSource.VIDEO -> {
                        postSideEffectNow(ChatScreenSideEffects.ChooseVideo)
                    }
                    AttachmentSource.FILE -> {
                        postSideEffectNow(ChatScreenSideEffects.ChooseFile)
                    }
                }
            }
            is ChatScreenEvent.OnImagesSelected -> {
                // Only the first selected image is attached, and an empty list does nothing.
                event.fileList
                    .firstOrNull()
                    ?.let { file ->
                        intent {
                            onFileSelectedJob(file)
                        }
                    }
            }
            is ChatScreenEvent.OnFileSelected -> {
                val file = event.fileUri
                intent {
                    onFileSelectedJob(file)
                }
            }

            ChatScreenEvent.SendMessage -> {
                // All values are read before the input is cleared below. Clearing first means a
                // repeated SendMessage sees empty input instead of sending the same text twice.
                val inputValue =
                    stateFlow.value.data.inputContainerState.value.trim()
                val quotedMessageId =
                    stateFlow.value.data.inputContainerState
                        .quotedMessage
                        ?.messageId
                val attachment =
                    stateFlow.value.data.inputContainerState
                        .attachment
                        ?.url
                updateState(
                    chatScreenStateUpdate(
                        newValue = null,
                        newQuoteValue = null,
                        newAttachment = null
                    )
                )
                viewModelScope.launch(Dispatchers.Default) {
                    sendMessageJob(inputValue, attachment, quotedMessageId)
                }
            }
            // Only the quote is removed, and the typed text and attachment stay.
            ChatScreenEvent.RemoveInputQuote -> {
                val prevValue =
                    stateFlow.value.data.inputContainerState.value
                val attachment =
                    stateFlow.value.data.inputContainerState.attachment
                updateState(
                    chatScreenStateUpdate(
                        newValue = prevValue,
                        newQuoteValue = null,
                        newAttachment = attachment
                    )
                )
            }
            ChatScreenEvent.RemoveAttachment -> {
                intent {
                    removeAttachmentJob()
                }
            }
            ChatScreenEvent.OpenAttachmentMenu -> {
                val attachmentBottomSheet =
                    ChatScreenSideEffects.ShowBottomSheet(
                        bottomSheetType = ChatBottomSheetType.Attachment
                    )
                postSideEffectNow(attachmentBottomSheet)
            }
            is ChatScreenEvent.MessageChanged -> {
                val inputValue = event.text
                // The current quote and attachment are carried over, so typing never drops them.
                val quotedMessageId =
                    stateFlow.value.data.inputContainerState.quotedMessage
                val attachment =
                    stateFlow.value.data.inputContainerState
                        .attachment
                updateState(
                    chatScreenStateUpdate(
                        newValue = inputValue,
                        newQuoteValue = quotedMessageId,
                        newAttachment = attachment
                    )
                )
            }
        }
    }

    /**
     * Chat and paginator are released before the base class clears its scope.
     */
    override fun onCleared() {
        chatInteractor.chatRepository.releaseChat()
        paginator?.release()
        super.onCleared()
    }

    /**
     * Passing null clears the focus set from a quote.
     */
    private fun setMessageFocus(messageId: String?) {
        _stateFlow.update { state ->
            val newState =
                state.copy(
                    data =
                        state.data.copy(
                            messageIdArrivedFromQuote = messageId
                        )
                )
            onChangeState(stateFlow.value, newState)
            newState
        }
    }

    private fun setupPaginator() {
        // A new Paginator replaces the old one on every call. The launched block resets it and
        // jumps to its first bookmark, and does nothing when the iterator has none.
        paginator = Paginator(bookmarkLoaderJob())
        viewModelScope.launch {
            paginator?.release()
            paginator?.let { currentPaginator ->
                val bookmark =
                    currentPaginator
                        .bookmarkIterator
                        .run {
                            if (hasNext()) next() else null
                        }
                bookmark?.let { currentPaginator.jump(bookmark) }
            }
        }
    }

    /**
     * The draft update runs on Default, away from the caller's dispatcher.
     */
    private suspend fun updateDraftMessage(uri: Uri) =
        withContext(Dispatchers.Default) {
            updateDraftMessageWork(uri)
        }
}
