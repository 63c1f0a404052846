/*
 * Turns each upstream list of messages into a flat list of chat rows and passes it to the wrapped
 * collector. Messages are walked in reverse. Each becomes a MessageUi, or an UnavailableChatUiData
 * for other payload types. DateUi separators are added when the day changes and once more at the
 * end. Formatting helpers and providers come from the view model's chatUiMapper, which is the
 * receiver for the whole pass.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData
import com.sysavik.delivery.courier.chat.messages.ui.models.DateUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageAuthorUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageStatus
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.chat.messages.ui.models.UnavailableChatUiData
import com.sysavik.delivery.courier.chat.messages.ui.mappers.MessageContentUiMapper
import com.sysavik.delivery.courier.core.extensions.isDay

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.flow.FlowCollector

internal class ChatScreenViewModelObserveChatDataMapCollector(
    private val collector: FlowCollector<List<ChatItemUiData>>,
    private val model: ChatScreenViewModel,
) : FlowCollector<List<Message>> {

    override suspend fun emit(value: List<Message>) {
        // The separator logic below sees messages in this reversed order, not in upstream order.
        val reversed = value.reversed()
        val builder = mutableListOf<ChatItemUiData>()
        // Carries the previous message's time between iterations and ends as the last message's
        // time, which is read after the loop.
        var dayLast: Date? = null
        with(model.chatUiMapper) {
            reversed.forEachIndexed { _, message ->
                val sender = message.author
                val payload = message.payload
                val timeCreation = message.createdAt
                val author = with(sender) {
                    // A missing name falls back to a localized role title: the client title for
                    // USER and the operator title for any other role.
                    val authorName = name ?: run {
                        val anyNameHolder = when (role) {
                            ChatMember.ChatRole.USER -> R.string.support_chat_client_title
                            else -> R.string.support_chat_operator_title
                        }
                        stringResourcesProvider.get().getString(anyNameHolder)
                    }
                    // Used as a value, this when must cover every role. A USER author gets no
                    // avatar, while a SUPPORT author keeps avatarUrl.
                    when (role) {
                        ChatMember.ChatRole.USER -> MessageAuthorUi.User(authorName)
                        ChatMember.ChatRole.SUPPORT -> MessageAuthorUi.Operator(authorName, avatarUrl)
                    }
                }

                // A separator with the previous message's date goes in when the day changes
                val previousDay = dayLast
                // A null previous day means no separator. There is none before the first row, and
                // the last day gets one after the loop. Days A, A, B give A, A, separator(A), B,
                // separator(B).
                if (!isDay(timeCreation, previousDay) && previousDay != null) {
                    val formattedDate = formatDate(previousDay)
                    builder.add(
                        element = DateUi(formattedDate)
                    )
                }

                // Message.Payload and a missing payload both give a normal row. Any other payload
                // type gives a single UnavailableChatUiData keyed by the message id.
                val items = when (payload) {
                    is Message.Payload, null -> {
                        // A null payload leaves the row without an attachment.
                        val content = payload?.let { MessageContentUiMapper.mapContentToUi(it) }

                        val quote = message.quotedMessage?.let { mapQuoteToUi(it) }
                        listOf(
                            MessageUi(
                                messageId = message.id,
                                text = message.text,
                                author = author,
                                formattedTime = if (chatConfigProvider.currentRemoteConfig?.isTimestampEnabled ?: true) {
                                    // The time shows unless the remote config turns timestamps
                                    // off, and a missing config counts as on. SimpleDateFormat
                                    // uses the default locale and time zone, so 14:05 local shows
                                    // as "14:05".
                                    SimpleDateFormat("HH:mm").format(timeCreation)
                                } else null,
                                formattedDate = formatDate(timeCreation),
                                messageStatus = when (message.author.role) {
                                    // Only USER messages carry a delivery status, one per domain
                                    // status. Operator messages get null.
                                    ChatMember.ChatRole.USER -> when (message.status) {
                                        Message.Status.SENDING -> MessageStatus.Sending
                                        Message.Status.SENT -> MessageStatus.Sent
                                        Message.Status.READ -> MessageStatus.Read
                                        Message.Status.ERROR -> MessageStatus.Error
                                    }
                                    else -> null
                                },
                                quote = quote,
                                attachment = content,
                                isQuoteAllowed = message.isQuoteAllowed,
                                options = (payload as? Message.Payload.SelectableOptions)?.options?.map {
                                    // Options are kept only for SelectableOptions payloads and
                                    // stay null for every other payload.
                                    MessageUi.OptionUiData.ListItemOption(it.id, it.title)
                                }
                            )
                        )
                    }
                    else -> listOf(UnavailableChatUiData(message.id))
                }
                builder.addAll(items)

                // This is set after the separator check, so the next message is compared with this
                // one's day.
                dayLast = timeCreation
            }
            // Closes the final day group. An empty list leaves dayLast null, so no separator is
            // added and an empty list is emitted.
            dayLast?.let { builder.add(element = DateUi(formatDate(it))) }
            collector.emit(builder.toList())
        }
    }
}
