/*
 * Manages one support chat by tying a remote message gateway, several local stores and a
 * server-sent event stream together behind the ChatRepository interface. initChat loads the remote
 * config and session id, connects the event stream and then stays suspended while it passes each
 * incoming event to the event handler. Loaded pages go through a single mapper into the messages
 * store, and the pagingOffset field carries the paging cursors from one load to the next. An
 * outgoing message is put into the store first, its attachment is uploaded if there is one, and
 * then it is sent. A failed send marks the message ERROR and saves it as pending so that
 * resendMessage can find it later.
 */
package com.sysavik.delivery.courier.chat.messages.data.repo

import com.sysavik.delivery.courier.chat.attachment.domain.AttachmentRepository
import com.sysavik.delivery.courier.chat.attachment.domain.model.Attachment
import com.sysavik.delivery.courier.chat.attachment.domain.model.AttachmentException
import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.config.ChatRemoteConfig
import com.sysavik.delivery.courier.chat.messages.data.ChatEventHandler
import com.sysavik.delivery.courier.chat.messages.data.ChatRemoteDataSource
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageDtoMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageFactory
import com.sysavik.delivery.courier.chat.messages.data.mappers.SuggestDataBuilder
import com.sysavik.delivery.courier.chat.messages.data.mappers.mapFromEntity
import com.sysavik.delivery.courier.chat.messages.data.mappers.mapToEntity
import com.sysavik.delivery.courier.chat.messages.data.models.dto.BlockReplyDto
import com.sysavik.delivery.courier.chat.messages.data.models.dto.SuggestDto
import com.sysavik.delivery.courier.chat.messages.data.storage.ChatUserStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.DraftMessageStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.MessagesStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.PendingMessagesStorage
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatEvent
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.domain.models.errors.SupportChatException
import com.sysavik.delivery.courier.chat.messages.domain.repository.ChatRepository
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayAttachment
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayMessageDirection
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayMsg
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayPaginationV2
import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import com.sysavik.delivery.courier.chat.sse.domain.repositories.SseRepository
import com.sysavik.delivery.courier.chat.utils.buildFileUrl
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.extensions.parseUsingOffset
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer

/**
 * Holds the paging cursors as mutable state and has no locking, so the calls that load pages share
 * that state.
 */
internal class ChatRepositoryImpl(
    private val messagesStorage: MessagesStorage,
    private val chatUserStorage: ChatUserStorage,
    private val pendingMessagesStorage: PendingMessagesStorage,
    private val draftMessageStorage: DraftMessageStorage,
    private val messageDtoMapper: MessageDtoMapper,
    private val chatRemoteDataSource: ChatRemoteDataSource,
    private val chatConfigProvider: ChatConfigProvider,
    private val attachmentRepository: AttachmentRepository,
    private val sseRepository: SseRepository,
    private val chatEventHandler: ChatEventHandler,
    private val suggestDataBuilder: SuggestDataBuilder,
    private val messageFactory: MessageFactory,
    private val sseConfig: SseConfig,
) : ChatRepository,
    Clearable {

    /**
     * Stores the two cursors from the last pagination response, and either one can be null when
     * the server sends none.
     */
    private data class PagingOffset(
        val nextOffset: String?,
        val previousOffset: String?,
    )

    /**
     * Stays null until the first page has been handled; loadMessages and handleLoadedMessages both
     * treat null as the first load.
     */
    private var pagingOffset: PagingOffset? = null

    /**
     * Read once, on first use, and used only to build file URLs after an upload succeeds.
     */
    private val baseUrl: String by lazy {
        chatConfigProvider.configParams.baseUrl
    }

    /**
     * Lazy, so the flag is read once, on first use.
     */
    private val isDraftMessagesEnabled by lazy {
        // Decides whether pending messages join the first page and whether pending storage is
        // wiped on the first load.
        chatConfigProvider.configParams.isDraftMessagesEnabled
    }

    /**
     * runCatching turns any thrown error, including the one from getOrThrow, into a failed Result.
     * The Result only arrives when the event flow completes or throws, because collect keeps this
     * call suspended until then.
     */
    override suspend fun initChat(): Result<Unit> = runCatching {
        val initConfiguration = chatRemoteDataSource.getInitConfiguration().getOrThrow()
        // A missing config sets the remote config to null. Seconds become milliseconds, so a
        // draftTtlSeconds of 30 gives 30_000, and the two "disable" flags are inverted into
        // "enabled" flags.
        chatConfigProvider.currentRemoteConfig = initConfiguration.config?.let { configuration ->
            ChatRemoteConfig(
                draftTtlMillis = configuration.draftTtlSeconds * 1_000L,
                maxMessageLength = configuration.maxMessageLength,
                isTimestampEnabled = !configuration.disableMessageTimeline,
                isSendMediaEnabled = !configuration.disableSendMedia,
            )
        }
        // Without a dialog the session id becomes an empty string, and it is assigned before
        // connect() runs.
        sseConfig.sessionId = initConfiguration.dialog?.sessionId.orEmpty()
        sseRepository.connect()
        // Each event is passed to chatEventHandler, which is called as a function.
        sseRepository.events.collect { event ->
            chatEventHandler(event)
        }
    }

    override suspend fun loadMessages(
        count: Int,
        isNext: Boolean
    ): Result<List<Message>> = chatRemoteDataSource.runCatching {
        // The cursor is chosen by direction, and both cursors are null before the first page. With
        // count 20 the first call fetches 60 messages and later calls fetch 20.
        val offset = if (isNext) pagingOffset?.nextOffset else pagingOffset?.previousOffset
        // the first page loads three times as many messages
        val messagesCount = if (pagingOffset == null) count * 3 else count
        // A gateway failure is thrown here and becomes the failed Result. On success the cursors
        // and stored messages are updated before the mapped list is returned.
        getMessages(offset, null, messagesCount).getOrThrow().let { messagesDto ->
            val messages = messagesDto.messages.mapMessagesFromResponse()
            messages.also {
                handleLoadedMessages(messagesDto.pagination, it)
            }
        }
    }

    /**
     * Passes messageId as the anchor in place of a cursor. getOrNull means a failed fetch stores
     * nothing and still returns success. On success the pagination it receives replaces
     * pagingOffset.
     */
    override suspend fun loadQuotedMessage(
        messageId: String,
        count: Int
    ): Result<Unit> = chatRemoteDataSource.runCatching {
        getMessages(null, messageId, count).getOrNull()?.let { messagesDto ->
            val messages = messagesDto.messages.mapMessagesFromResponse()
            handleLoadedMessages(messagesDto.pagination, messages)
        }
    }

    /**
     * Not wrapped in runCatching, so an attachment error raised by getMessageContent reaches the
     * caller. By then the draft input is already cleared, but no message has been added.
     */
    override suspend fun sendMessage(
        text: String?,
        attachmentUri: String?,
        replyId: String?,
    ) {
        draftMessageStorage.clearDraftInput()
        // The attachment content and the message share this id, and sendContentMessage later
        // uploads the file under the same id.
        val messageId = getUuid()
        val parentMessage = replyId?.let { messagesStorage.getMessage(it) }
        val attachment = attachmentUri?.let { getMessageContent(it, messageId) }
        val messageDraft = messageFactory.create(
            text = text,
            attachment = attachment,
            author = chatUserStorage.getUser(ChatMember.ChatRole.USER),
            quotedMessage = parentMessage,
            id = messageId,
        )
        // The message is stored before any network call, so observers see it right away and later
        // updates replace it by id.
        messagesStorage.addMessage(messageDraft)

        // A message without an attachment skips the upload step.
        if (attachment == null) {
            sendMessage(messageDraft)
            return
        }

        sendContentMessage(messageDraft, attachment)
    }

    /**
     * The attachment is read with no message id, and any failure, such as a file that is too
     * large, becomes a failed Result. The built message is also saved as an entity in draft
     * storage.
     */
    override suspend fun setDraftMessage(
        text: String,
        attachmentUri: String?,
        replyId: String?,
    ): Result<Message> = runCatching {
        val messageContent = attachmentUri?.let { getMessageContent(attachmentUri, null) }
        val parentMessage = replyId?.let { messagesStorage.getMessage(it) }
        messageFactory.create(
            text = text,
            attachment = messageContent,
            author = chatUserStorage.getUser(ChatMember.ChatRole.USER),
            quotedMessage = parentMessage,
        ).also {
            draftMessageStorage.setDraftMessage(mapToEntity(it))
        }
    }

    /**
     * Returns null when no draft is stored.
     */
    override suspend fun getDraftMessage(): Message? = draftMessageStorage
        .getDraftMessage()
        ?.let(::mapFromEntity)

    override fun observeMessages() = messagesStorage.observeMessages()

    override fun observeChatEvents(): Flow<ChatEvent> = chatEventHandler.chatEvents

    /**
     * Only disconnects the event stream; no storage is touched.
     */
    override fun releaseChat() {
        sseRepository.disconnect()
    }

    /**
     * Only messages in pending storage can be resent, and an unknown id does nothing. isDraft =
     * true makes a successful send remove the entry from pending storage.
     */
    override suspend fun resendMessage(messageId: String) {
        pendingMessagesStorage.getPendingMessage(messageId)
            ?.let(::mapFromEntity)
            ?.let {
                sendMessage(it, isDraft = true)
            }
    }

    override suspend fun sendSelectedOption(
        optionId: String,
        messageId: String,
    ) {
        // Returns silently when the message is missing or its payload holds no selectable options.
        val options = (messagesStorage.getMessage(messageId)?.payload as? Message.Payload.SelectableOptions)
            ?.options
            ?: return
        // An option id that is not in the list also ends the call without sending anything.
        val selectedOption = options.firstOrNull { it.id == optionId } ?: return
        // Builds the user's message from the option title, and it is shown at once, before the
        // send.
        val userMessage = messageFactory.create(
            text = selectedOption.title,
            author = chatUserStorage.getUser(ChatMember.ChatRole.USER),
        )
        messagesStorage.addMessage(userMessage)

        // Only NCC_TEXT options produce suggest data. It is a JSON array with one SuggestDto whose
        // type is "ncc_text" and which carries the option's title and action.
        val sendSuggestData = when (selectedOption.type) {
            Message.Payload.SelectableOptions.Type.NCC_TEXT -> {
                suggestDataBuilder.json.encodeToString(
                    ListSerializer(SuggestDto.serializer()),
                    listOf(
                        SuggestDto(
                            title = selectedOption.title,
                            type = when (selectedOption.type) {
                                Message.Payload.SelectableOptions.Type.ORDER_ITEM -> "order_item"
                                Message.Payload.SelectableOptions.Type.NCC_TEXT -> "ncc_text"
                                else -> "text"
                            },
                            action = selectedOption.action
                        )
                    ),
                )
            }
            else -> null
        }

        // "action" is always present, while "suggests" is added only when the encoding above
        // produced a string.
        val data = buildMap {
            put("action", "suggest-click")

            if (sendSuggestData != null) {
                put("suggests", sendSuggestData)
            }
        }

        // isDraft = false keeps pending storage untouched on success, but a failed send still adds
        // the message as pending.
        sendMessage(
            message = userMessage,
            data = data,
            isDraft = false,
        )
    }

    /**
     * Works only for File payloads that have both a url and a name; otherwise the return inside
     * the lambda leaves the whole function.
     */
    override suspend fun downloadFile(messageId: String) {
        (messagesStorage.getMessage(messageId)?.payload as? Message.Payload.File)
            ?.let { it.url to it.name }
            ?.let { (url, name) ->
                if (url == null || name == null) return

                // Marks the payload Loading before the download starts.
                updateMessagePayloadState(messageId, Message.Payload.State.Loading)
                // Prefixing the message id keeps files with the same name apart: message "m1" with
                // "a.pdf" becomes "m1_a.pdf".
                val fileName = "${messageId}_${name}"
                attachmentRepository.downloadFile(url, fileName)
                    .onSuccess { localPath ->
                        val message = messagesStorage.getMessage(messageId)
                        val payload = message?.payload as? Message.Payload.File
                        if (message == null || payload == null) return
                        messagesStorage.updateMessage(
                            messageId,
                            message.copy(
                                payload = payload.copy(
                                    state = Message.Payload.State.Loaded,
                                    localPath = localPath,
                                ),
                            ),
                        )
                    }
                    .onFailure {
                        Logger.error("$it", "DeliveryAppLog")
                        // A failed download logs the error and marks the payload Error, which the
                        // user can see.
                        updateMessagePayloadState(messageId, Message.Payload.State.Error)
                    }
            }
    }

    /**
     * Runs on the IO context and empties drafts, pending messages and the in-memory message map.
     * pagingOffset is left unchanged.
     */
    override suspend fun clear() = withIOContext {
        draftMessageStorage.clearDraftInput()
        pendingMessagesStorage.clearAll()
        messagesStorage.chatMessagesFlow.update { emptyMap() }
    }

    private suspend fun handleLoadedMessages(
        paginationDto: MessageGatewayPaginationV2?,
        messages: List<Message>,
    ) {
        // Must be computed before pagingOffset is overwritten on the next line, or no load would
        // ever count as the first.
        val firstLoading = pagingOffset == null
        pagingOffset = PagingOffset(
            nextOffset = paginationDto?.nextOffset,
            previousOffset = paginationDto?.previousOffset,
        )

        val messagesToShow = messages.let {
            // Pending messages are added after the server page, and only on the first load with
            // drafts enabled.
            if (firstLoading && isDraftMessagesEnabled) it + getPendingMessages() else it
        }

        // When the first load brings no messages, not even pending ones, the store gets a single
        // greeting written by the support user.
        if (firstLoading && messagesToShow.isEmpty()) {
            messagesStorage.addMessages(
                messagesToShow
                    + messageFactory.create(
                    text = "Добро пожаловать! Мы будем рады ответить на ваш вопрос",
                    author = chatUserStorage.getUser(ChatMember.ChatRole.SUPPORT),
                ))
        } else {
            messagesStorage.addMessages(messagesToShow)
        }

        // With drafts disabled, pending messages from an earlier session are thrown away on the
        // first load.
        if (!isDraftMessagesEnabled && firstLoading) {
            pendingMessagesStorage.clearAll()
        }
    }

    /**
     * A null list maps to an empty list. The author comes from the direction: REQUEST means the
     * user, and any other direction means support.
     */
    private fun List<MessageGatewayMsg>?.mapMessagesFromResponse(): List<Message> {
        if (this == null) return emptyList()
        val me = chatUserStorage.getUser(ChatMember.ChatRole.USER)
        val support = chatUserStorage.getUser(ChatMember.ChatRole.SUPPORT)
        return map { messageDto ->
            val author = when (messageDto.direction) {
                MessageGatewayMessageDirection.REQUEST -> me
                else -> support
            }
            // Also true when replyMsg is null, since null differs from REQUEST, but then parent is
            // null and the flag is never used.
            val parentIsSupport = messageDto.replyMsg?.direction != MessageGatewayMessageDirection.REQUEST
            val parent = messageDto.replyMsg
                ?.let { parentDto ->
                    Message(
                        id = parentDto.messageId,
                        text = parentDto.content,
                        createdAt = parseUsingOffset(parentDto.createdAt)!!,
                        author = if (parentIsSupport) support else me,
                        quotedMessage = null,
                        payload = parentDto.attachments?.let {
                            messageDtoMapper.mapAttachmentFromDto(parentDto.type, it)
                        },
                        status = Message.Status.READ,
                    )
                }
            val data = messageDto.data
            val hasSuggests = data?.containsKey("suggests") ?: false
            // Attachments take precedence. Suggest data is mapped only when there are no
            // attachments and the data has a "suggests" key.
            val payload = messageDto
                .attachments
                ?.let { messageDtoMapper.mapAttachmentFromDto(messageDto.type, it) }
                ?: if (hasSuggests && data != null && data.isNotEmpty()) {
                    messageDtoMapper.suggestDtoMapper.map(data)
                } else {
                    null
                }

            // The "system" entry holds a JSON string that is decoded into BlockReplyDto.
            var canRespondAtLastMessage = true
            messageDto.data?.get("system")?.let { json ->
                try {
                    // Replying is blocked only when blockReply is exactly "enabled".
                    canRespondAtLastMessage = messageDtoMapper.blockReplyDtoParser.json
                        .decodeFromString(BlockReplyDto.serializer(), json)
                        .blockReply != "enabled"
                } catch (e: Exception) {
                    // unparsable system data leaves replying allowed
                }
            }

            // createdAt uses !!, so a date that cannot be parsed throws and fails the whole page,
            // which loadMessages returns as a failed Result. Every mapped message, its parent
            // included, gets status READ.
            Message(
                id = messageDto.messageId,
                text = messageDto.content,
                createdAt = parseUsingOffset(messageDto.createdAt)!!,
                author = author,
                quotedMessage = parent,
                payload = payload,
                status = Message.Status.READ,
                isQuoteAllowed = canRespondAtLastMessage,
            )
        }
    }

    /**
     * Changes only File payloads, and a missing message or a payload of another type is left
     * alone.
     */
    private fun updateMessagePayloadState(
        messageId: String,
        state: Message.Payload.State
    ) {
        val message = messagesStorage.getMessage(messageId)
        val payload = message?.payload as? Message.Payload.File
        if (message == null || payload == null) return
        messagesStorage.updateMessage(
            messageId,
            message.copy(
                payload = payload.copy(
                    state = state,
                ),
            ),
        )
    }

    /**
     * The upload is found by message id. If it fails, the message and its Image or File payload
     * are marked as errors, and nothing is written to pending storage, so resendMessage cannot
     * find this message.
     */
    private suspend fun sendContentMessage(messageDraft: Message, attachment: Attachment) {
        attachmentRepository.uploadFile(messageDraft.id)
            .onFailure {
                messagesStorage.updateMessage(
                    messageId = messageDraft.id,
                    message = messageDraft.copy(
                        status = Message.Status.ERROR,
                        payload = when (val payload = messageDraft.payload) {
                            is Message.Payload.Image ->
                                payload.copy(state = Message.Payload.State.Error)

                            is Message.Payload.File ->
                                payload.copy(state = Message.Payload.State.Error)

                            else -> payload
                        },
                    ),
                )
                Logger.error("uploading error: $it", "DeliveryAppLog")
            }
            .onSuccess { data ->
                val url = buildFileUrl(baseUrl, data)
                messageDraft.copy(
                    status = Message.Status.SENDING,
                    payload = when (val payload = messageDraft.payload) {
                        is Message.Payload.Image -> {
                            // An image counts as Loaded right away because its content is local
                            // already.
                            payload.copy(
                                url = url,
                                state = Message.Payload.State.Loaded,
                            )
                        }

                        is Message.Payload.File -> {
                            // A file is set to PendingLoading instead, so it stays to be fetched
                            // later through downloadFile.
                            payload.copy(
                                url = url,
                                state = Message.Payload.State.PendingLoading,
                            )
                        }
                        else -> payload
                    },
                )
                    .also { messagesStorage.updateMessage(messageDraft.id, it) }
                    .let { message ->
                        sendMessage(
                            message = message,
                            attachment = MessageGatewayAttachment(
                                category = "chat-content-attachment",
                                id = data,
                                name = attachment.name,
                                propertySize = attachment.size.toString(),
                            ),
                            isDraft = false,
                        )
                    }
            }
    }

    /**
     * Each AttachmentException subtype is rethrown as the matching SupportChatException with the
     * same message. Any other failure is rethrown unchanged by getOrThrow.
     */
    private suspend fun getMessageContent(
        uri: String,
        messageId: String?,
    ): Attachment = attachmentRepository.getContentFromUri(uri, messageId)
        .onFailure {
            if (it is AttachmentException) {
                throw when (it) {
                    is AttachmentException.FileTooLarge ->
                        SupportChatException.FileTooLarge(it.message!!)
                    is AttachmentException.InvalidFile ->
                        SupportChatException.InvalidFile(it.message!!)
                    is AttachmentException.UnsupportedFileExtension ->
                        SupportChatException.UnsupportedFileExtension(it.message!!)
                }
            }
        }
        .getOrThrow()

    /**
     * Reads the pending entities and maps each one back to a Message.
     */
    private suspend fun getPendingMessages(): List<Message> = pendingMessagesStorage
        .getPendingMessages()
        .map(::mapFromEntity)

    /**
     * Every send first strips the selectable-options payload from every stored message.
     * updateMessages runs only if at least one message changed.
     */
    private suspend fun sendMessage(
        message: Message,
        attachment: MessageGatewayAttachment? = null,
        isDraft: Boolean = false,
        data: Map<String, String>? = null,
    ) {
        (messagesStorage.chatMessagesFlow.value ?: emptyMap()).let { messagesMap ->
            var needUpdate = false
            messagesMap.values.map {
                if (it.payload is Message.Payload.SelectableOptions) {
                    needUpdate = true
                    it.copy(payload = null)
                } else {
                    it
                }
            }
                .takeIf { needUpdate }
                ?.let(messagesStorage::updateMessages)
        }

        // On success the stored message is replaced by the server's copy, and it leaves pending
        // storage only when isDraft is set.
        chatRemoteDataSource.sendMessage(
            message = message,
            attachment = attachment,
            outgoingData = data,
        )
            .onSuccess { sentMessage ->
                messagesStorage.updateMessage(message.id, sentMessage)
                if (isDraft) {
                    pendingMessagesStorage.removePendingMessage(message.id)
                }
            }
            .onFailure { error ->
                Logger.error("DeliveryAppLog", error)
                // On failure the message is marked ERROR and saved as pending, whatever isDraft
                // was, so that resendMessage can retry it.
                messagesStorage.updateMessage(
                    messageId = message.id,
                    message = message.copy(status = Message.Status.ERROR)
                )
                pendingMessagesStorage.addPendingMessage(mapToEntity(message))
            }
    }
}
