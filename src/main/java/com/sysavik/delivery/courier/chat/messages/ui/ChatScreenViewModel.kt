/*
 * Runs the support chat screen: it holds one ChatScreenState, turns each UI event into a state
 * change, a one-off side effect such as a snackbar, link or picker, or a background coroutine. At
 * construction it starts the chat, collects chat events and the message list from the repository,
 * builds a paginator, calls restoreInput, watches input text and tracks the first visible index.
 * Retry and onCleared both release the repository chat and the paginator, and retry then starts
 * both again. Most loading and sending runs on Dispatchers.Default inside viewModelScope, so that
 * work is cancelled along with the view model.
 */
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
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.SourceMenuItem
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
 * Starts from a ScreenState with no chat items, an empty input, Loading and a hidden pagination
 * indicator. The three positional values after these are false, false and null, and the base class
 * gets null as its second argument.
 */
internal class ChatScreenViewModel(
    internal val chatInteractor: ChatInteractor,
    internal val chatConfigProvider: ChatConfigProvider,
    internal val chatUiMapper: ChatUiMapper,
    internal val messageContentUiMapper: MessageContentUiMapper,
    internal val attachmentOpener: AttachmentOpenerImpl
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
     * Holds the index last reported by UpdateFirstMessageIndex, starting at 0. A StateFlow skips a
     * value equal to the current one, so onFirstVisibleIndexChanged runs for the initial 0 and
     * then only when the index really changes.
     */
    private val firstVisibleMessageFlow = MutableStateFlow(0)

    /**
     * Replaced on every setupPaginator call and set before init finishes. It is released on retry
     * and in onCleared, and every use goes through ?.
     */
    internal var paginator: Paginator<Any>? = null

    /**
     * Были ли загружены какие-либо сообщения.
     */
    internal var hasLoadedMessages = false

    /**
     * initChat and each collector below run as separate coroutines, so this block sets no order
     * between initChat finishing and the first event or message list arriving.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            initChat()
        }

        // Events are handled one at a time in viewModelScope's own dispatcher, in the order the
        // repository emits them.
        chatInteractor.chatRepository
            .observeChatEvents()
            .onEach { chatEvent -> observeChatEvents(chatEvent) }
            .launchIn(viewModelScope)

        // Runs synchronously, so the paginator field is already assigned when the message
        // collector below is launched.
        setupPaginator()

        // distinctUntilChanged drops a list equal to the previous one, so repeated emissions never
        // reach the mapping or the state. flowOn moves the source, the equality check and
        // ChatScreenViewModelObserveChatDataMap off the main thread, while observeChatDataUpdate
        // still runs in the launchIn context.
        chatInteractor.chatRepository
            .observeMessages()
            .distinctUntilChanged()
            .let { messages -> ChatScreenViewModelObserveChatDataMap(messages, this) }
            .flowOn(Dispatchers.Default)
            .onEach { chatData -> observeChatDataUpdate(chatData) }
            .launchIn(viewModelScope)

        // Unlike the jobs around it, this one runs on viewModelScope's default dispatcher.
        viewModelScope.launch {
            restoreInput()
        }

        viewModelScope.launch(Dispatchers.Default) {
            subscribeToInputTextChanges()
        }

        firstVisibleMessageFlow
            .onEach { index -> onFirstVisibleIndexChanged(index) }
            .launchIn(viewModelScope)
    }

    /**
     * Maps each of the four file-related SupportChatException types to its own snackbar. Any other
     * throwable falls through the when, and nothing is posted.
     */
    internal fun handleFileErrors(throwable: Throwable) {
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

    /**
     * Any throwable other than NetworkException, null included, becomes ChatErrorType.Default.
     * Only uiDataState is set to the error; the existing chat items are copied over unchanged.
     */
    internal fun handleChatError(throwable: Throwable?) {
        val errorType = when (throwable) {
            is SupportChatException.NetworkException -> ChatErrorType.BadNetwork
            else -> ChatErrorType.Default
        }
        // updateState may re-run this lambda under contention, so onChangeState can be called more
        // than once for one error.
        updateState { state ->
            ScreenState(data = state.data.copy(uiDataState = UiDataState.Error(errorType)))
        }
    }

    /**
     * The single entry point for UI events. Cheap events change state or post an effect right away
     * on the calling thread. Other events launch a Default coroutine and return at once, so two
     * launched jobs may finish in either order.
     */
    fun handleViewEvent(event: ChatScreenEvent) {
        when (event) {
            // The chat and the old paginator are released first. initChat then runs in the
            // background while setupPaginator runs synchronously, so the new paginator exists
            // before initChat completes.
            ChatScreenEvent.TryAgain -> {
                chatInteractor.chatRepository.releaseChat()
                paginator?.release()
                viewModelScope.launch(Dispatchers.Default) {
                    initChat()
                }
                setupPaginator()
            }
            // Accepted here and ignored.
            ChatScreenEvent.BackPressed -> Unit
            ChatScreenEvent.ClearMessageFocus -> {
                setMessageFocus(null)
            }
            ChatScreenEvent.TryPaginationAgain -> {
                viewModelScope.launch(Dispatchers.Default) {
                    tryPaginationAgain()
                }
            }
            ChatScreenEvent.LoadMoreMessages -> {
                viewModelScope.launch(Dispatchers.Default) {
                    loadMoreMessages()
                }
            }
            ChatScreenEvent.LoadPreviousMessages -> {
                viewModelScope.launch(Dispatchers.Default) {
                    loadPreviousMessages()
                }
            }
            is ChatScreenEvent.CreateQuoteMessage -> {
                // Only the quote changes; the current text and attachment are kept. When the
                // message text is null, the quote text falls back to the attachment name.
                // requireNotNull throws IllegalArgumentException if both are null. An item that is
                // not a MessageUi sets the quote to null.
                val message = event.message
                val inputValue = stateFlow.value.data.inputContainerState.value
                val attachment =
                    stateFlow.value.data.inputContainerState.attachment
                val quotedMessage =
                    when (message) {
                        is MessageUi ->
                            QuoteUi(
                                messageId = message.messageId,
                                authorName = message.author.name,
                                text =
                                    message.text
                                        ?: requireNotNull(
                                            message.attachment?.name
                                        ),
                                attachmentUi = message.attachment
                            )
                        else -> null
                    }
                updateState(
                    ChatScreenViewModelQuoteUpdate(
                        text = inputValue,
                        quote = quotedMessage,
                        attachment = attachment
                    )
                )
            }
            is ChatScreenEvent.ShowQuotedMessage -> {
                val messageId = event.messageId
                // If a loaded chat item's key matches, the message is focused at once. Otherwise
                // loadQuotedMessage fetches it first. For example, with items keyed a and b, id c
                // goes to loadQuotedMessage.
                if (stateFlow.value.data.chatItems.any { it.key == messageId }) {
                    setMessageFocus(messageId)
                } else {
                    viewModelScope.launch(Dispatchers.Default) {
                        loadQuotedMessage(messageId)
                    }
                }
            }
            is ChatScreenEvent.ResendMessage -> {
                val messageId = event.messageId
                viewModelScope.launch(Dispatchers.Default) {
                    resendMessage(messageId)
                }
            }
            is ChatScreenEvent.UpdateFirstMessageIndex -> {
                // The lambda ignores the old value, so this is a plain set; an equal index
                // triggers nothing.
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
                    sendSelectedOption(optionId, messageId)
                }
            }
            is ChatScreenEvent.LoadFile -> {
                val messageId = event.messageId
                viewModelScope.launch(Dispatchers.Default) {
                    downloadFile(messageId)
                }
            }
            is ChatScreenEvent.OnAttachmentClick -> {
                // openAttachment runs inside intent with the data exactly as the event carried it.
                intent { openAttachment(event.data) }
            }
            // A failed download is tried again.
            is ChatScreenEvent.RetryLoad -> {
                // Goes through the same downloadFile path as LoadFile.
                viewModelScope.launch(Dispatchers.Default) {
                    downloadFile(event.messageId)
                }
            }

            is ChatScreenEvent.SourceSelected -> {
                // Each source menu item posts one side effect: the camera, or a picker for images,
                // video or files.
                when (event.source) {
                    SourceMenuItem.CAMERA -> {
                        postSideEffectNow(ChatScreenSideEffects.OpenCamera)
                    }
                    SourceMenuItem.PHOTO -> {
                        postSideEffectNow(ChatScreenSideEffects.ChooseImage())
                    }
                    SourceMenuItem.VIDEO -> {
                        postSideEffectNow(ChatScreenSideEffects.ChooseVideo)
                    }
                    SourceMenuItem.DOCUMENT -> {
                        postSideEffectNow(ChatScreenSideEffects.ChooseFile)
                    }
                }
            }
            is ChatScreenEvent.OnImagesSelected -> {
                // Only the first selected image is used; an empty list does nothing.
                event.fileList
                    .firstOrNull()
                    ?.let { file ->
                        intent {
                            onFileSelected(file)
                        }
                    }
            }
            is ChatScreenEvent.OnFileSelected -> {
                val file = event.fileUri
                intent {
                    onFileSelected(file)
                }
            }

            ChatScreenEvent.SendMessage -> {
                // The trimmed text, quote id and attachment url are read before the input is
                // cleared below. Otherwise the launched send would see the emptied state. For
                // example, an input of "  hi " sends "hi". There is no empty check here, so an
                // all-blank input is passed on as "".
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
                // The input is cleared synchronously, before sending starts, so it stays empty
                // even if sending later fails.
                updateState(
                    ChatScreenViewModelQuoteUpdate(
                        text = null,
                        quote = null,
                        attachment = null
                    )
                )
                viewModelScope.launch(Dispatchers.Default) {
                    sendMessage(inputValue, attachment, quotedMessageId)
                }
            }
            // Drops only the quote and keeps the text and attachment.
            ChatScreenEvent.RemoveInputQuote -> {
                val prevValue =
                    stateFlow.value.data.inputContainerState.value
                val attachment =
                    stateFlow.value.data.inputContainerState.attachment
                updateState(
                    ChatScreenViewModelQuoteUpdate(
                        text = prevValue,
                        quote = null,
                        attachment = attachment
                    )
                )
            }
            ChatScreenEvent.RemoveAttachment -> {
                intent {
                    removeAttachment()
                }
            }
            ChatScreenEvent.OpenAttachmentMenu -> {
                // Only asks the UI to show the attachment sheet; a chosen source comes back as
                // SourceSelected.
                val attachmentBottomSheet =
                    ChatScreenSideEffects.ShowBottomSheet(
                        type = ChatBottomSheetType.Attachment
                    )
                postSideEffectNow(attachmentBottomSheet)
            }
            is ChatScreenEvent.MessageChanged -> {
                // The text is stored untrimmed, since trimming happens only on send.
                // quotedMessageId holds the whole quote object, which is carried over unchanged
                // along with the attachment.
                val inputValue = event.text
                val quotedMessageId =
                    stateFlow.value.data.inputContainerState.quotedMessage
                val attachment =
                    stateFlow.value.data.inputContainerState
                        .attachment
                updateState(
                    ChatScreenViewModelQuoteUpdate(
                        text = inputValue,
                        quote = quotedMessageId,
                        attachment = attachment
                    )
                )
            }
        }
    }

    /**
     * Performs the same release pair as TryAgain, without restarting either one.
     */
    override fun onCleared() {
        chatInteractor.chatRepository.releaseChat()
        paginator?.release()
        super.onCleared()
    }

    /**
     * Keeps the rest of the state through copy. Passing null removes the focus, which is how
     * ClearMessageFocus uses it.
     */
    internal fun setMessageFocus(messageId: String?) {
        updateState { state ->
            state.copy(
                data =
                    state.data.copy(
                        focusedMessageId = messageId
                    )
            )
        }
    }

    private fun setupPaginator() {
        // The field is replaced synchronously, and the launched job later reads the field again.
        // If setupPaginator runs again before that job, the job acts on the newer paginator.
        paginator = Paginator { buildPaginator(this) }
        viewModelScope.launch {
            paginator?.release()
            // Moves to the first bookmark the iterator yields, if it has one. With no bookmark,
            // the paginator is only released.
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
     * Runs updateDraftMessageWork on Dispatchers.Default and returns its result. The caller
     * suspends until it finishes, and a null uri is passed through unchanged.
     */
    internal suspend fun updateDraftMessage(uri: Uri?) =
        withContext(Dispatchers.Default) {
            updateDraftMessageWork(uri)
        }
}
