/*
 * Turns server-sent chat events into UI events and updates to message storage. Each event goes
 * through invoke. Connection changes, errors, messages, reconnects and CSAT requests emit
 * Typing(false), and a typing event emits Typing(true). Incoming messages are mapped and written
 * to MessagesStorage. The handler remembers the latest message that had selectable options and
 * clears that message's options when a newer one arrives. Read receipts mark the matching stored
 * messages as READ.
 */
package com.sysavik.delivery.courier.chat.messages.data

import com.sysavik.delivery.courier.chat.messages.data.mappers.SseMessageMapper
import com.sysavik.delivery.courier.chat.messages.data.storage.MessagesStorage
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatEvent
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import com.sysavik.delivery.courier.chat.sse.domain.model.SseMessage

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

internal class ChatEventHandler(
    private val sseMessageMapper: SseMessageMapper,
    private val messagesStorage: MessagesStorage,
) {

    /**
     * With this buffer, emit never suspends for slow collectors; there is no replay, so events
     * emitted while nobody collects are lost.
     */
    private val _chatEvents: MutableSharedFlow<ChatEvent> = MutableSharedFlow(
        extraBufferCapacity = Int.MAX_VALUE,
    )
    public val chatEvents: SharedFlow<ChatEvent> = _chatEvents.asSharedFlow()

    /**
     * Kept only in memory, so it starts null and the first options message clears nothing.
     */
    private var lastMessageWithOptionsId: String? = null

    public suspend operator fun invoke(sseEvent: SseEvent) {
        when (sseEvent) {
            is SseEvent.Connected -> {
                _chatEvents.emit(ChatEvent.Typing(isActive = false))
            }
            is SseEvent.Disconnected -> {
                _chatEvents.emit(ChatEvent.Typing(isActive = false))
            }
            is SseEvent.Error -> {
                _chatEvents.emit(ChatEvent.Typing(isActive = false))
            }
            is SseEvent.Message -> {
                _chatEvents.emit(ChatEvent.Typing(isActive = false))
                val sseMessage = sseEvent.sseMessage
                // EXTENDED messages are not mapped; their content is dropped and addMessages
                // receives an empty list.
                if (sseMessage.type == SseMessage.MessageType.EXTENDED) {
                    messagesStorage.addMessages(messages = emptyList())
                } else {
                    val messagePayload = sseMessageMapper.getPayload(sseMessage)
                    // Every incoming message and its quote is stored as READ, and the mapper's
                    // operator is always set as the author.
                    val messageStatus = Message.Status.READ
                    val operator = sseMessageMapper.operator
                    val quotedMessageDto = sseMessage.quotedMessage
                    // The quote is rebuilt without its own quote, so nesting stops at one level.
                    val quotedMessage = quotedMessageDto?.run {
                        Message(
                            id = id,
                            dialogId = dialogId,
                            text = text,
                            createdAt = createdAt,
                            author = operator,
                            quotedMessage = null,
                            payload = sseMessageMapper.getPayload(quotedMessageDto),
                            status = messageStatus,
                        )
                    }
                    val message = Message(
                        id = sseMessage.id,
                        dialogId = sseMessage.dialogId,
                        text = sseMessage.text,
                        createdAt = sseMessage.createdAt,
                        author = operator,
                        quotedMessage = quotedMessage,
                        payload = messagePayload,
                        status = messageStatus,
                        isReceived = true,
                    )
                    val chatMessagesFlow = messagesStorage.chatMessagesFlow
                    // Options messages update the flow directly, so the old options are cleared
                    // and the new message is added in one atomic update.
                    if (messagePayload is Message.Payload.SelectableOptions) {
                        // Read once before update because the update lambda may run more than
                        // once; this value stays fixed across retries.
                        val prevMessageWithOptionsId = lastMessageWithOptionsId
                        // The previous message with options loses its payload once a newer one arrives
                        chatMessagesFlow.update { value ->
                            val messagesMap = value ?: emptyMap()
                            buildMap {
                                putAll(messagesMap)
                                // Example: options messages A then B arrive; when B arrives, A is
                                // put back with a null payload and then B is added. If A is no
                                // longer in the map, nothing is re-inserted.
                                if (
                                    prevMessageWithOptionsId != null &&
                                    messagesMap.containsKey(prevMessageWithOptionsId)
                                ) {
                                    put(
                                        prevMessageWithOptionsId,
                                        messagesMap.getValue(prevMessageWithOptionsId).copy(payload = null),
                                    )
                                }
                                // This put comes last, so a message that reuses the previous id
                                // keeps its options.
                                put(message.id, message)
                            }
                        }
                        lastMessageWithOptionsId = message.id
                    } else {
                        messagesStorage.addMessage(message)
                    }
                }
            }
            is SseEvent.ReadMessageStatus -> {
                // A null map counts as empty; all stored messages are passed back, and only the
                // ids named in the event switch to READ.
                val messagesMap = messagesStorage.chatMessagesFlow.value ?: emptyMap()
                messagesStorage.updateMessages(
                    messages = messagesMap.values.map { message ->
                        if (sseEvent.messageIds.contains(message.id)) {
                            message.copy(status = Message.Status.READ)
                        } else {
                            message
                        }
                    },
                )
            }
            is SseEvent.Reconnecting -> {
                _chatEvents.emit(ChatEvent.Typing(isActive = false))
            }
            is SseEvent.Subscribed -> {
                // not used
            }
            SseEvent.Typing -> {
                _chatEvents.emit(ChatEvent.Typing(isActive = true))
            }
            is SseEvent.CsatRequest -> {
                // Typing(false) is emitted before the CSAT request, so collectors see the typing
                // indicator stop first.
                _chatEvents.emit(ChatEvent.Typing(isActive = false))
                _chatEvents.emit(
                    ChatEvent.CsatRequest(
                        dialogId = sseEvent.dialogId,
                        evaluationType = sseEvent.evaluationType,
                        csatRequestId = sseEvent.csatRequestId,
                    )
                )
            }

        }
    }
}
