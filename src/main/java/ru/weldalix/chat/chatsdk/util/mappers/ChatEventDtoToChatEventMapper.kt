/*
 * Turns a server ChatEventDto into the matching ChatEvent subclass chosen by its type, or into
 * null for types that produce no event. map builds the event in one when expression. It passes
 * text-like cases to mapToTextChatMessage and voice records to mapChatEventViewToChatRecordEvent
 * for their file. It then copies account, conversation, showcase, id, read and delivery times and
 * guid onto whatever was built. Files are taken from the event first and from attachmentsMap
 * second, while accounts come only from accountMap.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventTextViewDto
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatEventDtoType
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.isImage
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.ChatEventAgentHandling
import ru.weldalix.chat.chatsdk.model.event.ChatEventAssign
import ru.weldalix.chat.chatsdk.model.event.ChatEventRatingRequest
import ru.weldalix.chat.chatsdk.model.event.ChatEventRatingResponse
import ru.weldalix.chat.chatsdk.model.event.ChatEventRatingSkip
import ru.weldalix.chat.chatsdk.model.event.ChatEventResolve
import ru.weldalix.chat.chatsdk.model.event.ChatEventRouting
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageButton
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithButtons
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithDetails
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationRequest
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import ru.weldalix.chat.chatsdk.model.event.ChatRecord
import ru.weldalix.chat.chatsdk.model.event.ChatSystemEvent
import ru.weldalix.chat.chatsdk.model.reply.Reply

object ChatEventDtoToChatEventMapper {

    /**
     * Returns null when the type is null or one of the ignored types, when a branch that needs a
     * text view gets none, or when an attachment event has no file in either source; reply is
     * passed into each message and record constructor.
     */
    fun map(
            event: ChatEventDto,
            accountMap: Map<Long, ChatAccount>?,
            attachmentsMap: Map<Long, ChatFile>?,
            reply: Reply?
    ): ChatEvent? {
        // The parameter is copied under another name because the var below reuses the name event
        // for the result.
        val chatEvent = event
        val accounts = accountMap
        val files = attachmentsMap
        val textView = chatEvent.textView
        // caption is the text copied onto assign, routing, agent handling and system events; it is
        // null when the DTO has no text view.
        val caption = textView?.text
        // The subject is nullable, so a null type reaches the last branch and yields no event.
        var event: ChatEvent? = when (chatEvent.type) {
            // Resolve keeps no caption text; the !! here, as in the other branches using it,
            // throws NullPointerException when creationTimestamp or direction is missing.
            ChatEventDtoType.RESOLVE -> {
                ChatEventResolve(
                        textView?.guid,
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        textView?.isHtml ?: false
                )
            }

            ChatEventDtoType.ASSIGN -> {
                ChatEventAssign(
                        textView?.guid,
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        textView?.isHtml ?: false
                ).also { chatEventAssign ->
                    chatEventAssign.text = caption
                }
            }

            ChatEventDtoType.ROUTING -> {

                ChatEventRouting(
                        textView?.guid,
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        textView?.isHtml ?: false
                ).also { chatEventRouting ->
                    chatEventRouting.text = caption
                }
            }

            ChatEventDtoType.AGENT_HANDLING -> {

                ChatEventAgentHandling(
                        textView?.guid,
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        textView?.isHtml ?: false
                ).also { chatEventAgentHandling ->
                    chatEventAgentHandling.text = caption
                }
            }

            // SYSTEM and CHAT_SYSTEM are not told apart: both become a ChatSystemEvent carrying
            // the caption.
            ChatEventDtoType.SYSTEM, ChatEventDtoType.CHAT_SYSTEM -> {

                ChatSystemEvent(
                        textView?.guid,
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        textView?.isHtml ?: false
                ).also { event ->
                    event.text = caption
                }
            }

            ChatEventDtoType.RATE_SKIP -> {

                ChatEventRatingSkip(
                        textView?.guid,
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        textView?.isHtml ?: false
                )
            }

            ChatEventDtoType.RATE_REQUEST -> {

                ChatEventRatingRequest(
                        textView?.guid,
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        textView?.isHtml ?: false
                )
            }

            // A voice event with empty or missing text becomes a ChatRecord, which takes timestamp
            // and direction without !!. The record gets its file and duration from the helper when
            // a file is found. A voice event that has text is built as a text message instead.
            ChatEventDtoType.VOICE_MESSAGE -> {
                require(chatEvent.type == ChatEventDtoType.VOICE_MESSAGE)
                if (textView?.text.isNullOrEmpty()) {
                    require(chatEvent.type == ChatEventDtoType.VOICE_MESSAGE)
                    ChatRecord(
                            textView?.guid,
                            chatEvent.id,
                            chatEvent.creationTimestamp,
                            chatEvent.direction,
                            null, 0, reply
                            ).also { event ->
                                mapChatEventViewToChatRecordEvent(textView, event, files, chatEvent)
                            }

                } else {
                    mapToTextChatMessage(chatEvent, reply)
                }
            }

            // Plain text and selection answers share the text path, which yields null when the DTO
            // has no text view.
            ChatEventDtoType.TEXT,
            ChatEventDtoType.SELECTION_ANSWER -> {
                mapToTextChatMessage(chatEvent, reply)
            }

            ChatEventDtoType.INPUT_REQUEST -> {
                require(chatEvent.type == ChatEventDtoType.INPUT_REQUEST)
                val attribute = chatEvent.attribute
                // An input request without a text view has nothing to show and yields null.
                if (textView == null) {
                    null
                } else {
                    // Only the attribute key "LOCATION" produces a location request; the visitor's
                    // shared location is a location response; anything else maps to a text message.
                    if ("LOCATION" == attribute?.key) {
                        ChatMessageWithLocationRequest(
                                textView.guid,
                                chatEvent.id,
                                chatEvent.creationTimestamp,
                                chatEvent.direction,
                                textView.text,
                                textView.isHtml,
                                reply
                        )
                    } else if (chatEvent.location != null) {
                        ChatMessageWithLocationResponse(
                                textView.guid,
                                chatEvent.id,
                                chatEvent.creationTimestamp,
                                chatEvent.direction,
                                textView.text,
                                textView.isHtml,
                                reply
                        ).also { it.state = ChatMessageWithLocationResponse.State.SENT }
                    } else {
                        mapToTextChatMessage(chatEvent, reply)
                    }
                }
            }

            ChatEventDtoType.ATTACH -> {
                require(chatEvent.type == ChatEventDtoType.ATTACH)
                if (textView == null) {
                    null
                } else {
                    // The event's own file wins over the attachmentsMap entry for
                    // textView.attachId. With neither, return null leaves map at once, so the
                    // common fields below are never applied.
                    val fileAttach = chatEvent.file ?: files?.get(textView.attachId) ?: return null
                    // isImage decides between an image message and a generic attachment; both get
                    // the same file.
                    if (fileAttach.isImage()) {

                        ChatMessageWithImage(
                                textView.guid,
                                chatEvent.id,
                                chatEvent.creationTimestamp!!,
                                chatEvent.direction!!,
                                textView.text,
                                textView.isHtml,
                                reply
                        ).also { event ->
                            event.file = fileAttach
                        }

                    } else {

                        ChatMessageWithAttachment(
                                textView.guid,
                                chatEvent.id,
                                chatEvent.creationTimestamp!!,
                                chatEvent.direction!!,
                                textView.text,
                                textView.isHtml,
                                reply
                        ).also { event ->
                            event.file = fileAttach
                        }
                    }
                }
            }

            ChatEventDtoType.RATE_RESPONSE -> {
                require(chatEvent.type == ChatEventDtoType.RATE_RESPONSE)
                val text = textView?.text
                ChatEventRatingResponse(
                        chatEvent.id,
                        chatEvent.creationTimestamp!!,
                        chatEvent.direction!!,
                        if (text != null && text.matches("\\d+".toRegex())) Integer.parseInt(text) else 0
                )
            }

            ChatEventDtoType.SELECTION -> {
                require(chatEvent.type == ChatEventDtoType.SELECTION)
                if (textView == null) {
                    null
                } else {
                    // Destructuring reads the button DTO by component order as descriptor,
                    // caption, value, and the button takes them as caption, descriptor, value; a
                    // null button list gives an empty one. This caption shadows the outer one.
                    val buttons = textView.buttons?.map { (descriptor, caption, value) ->
                        ChatMessageButton(
                                caption,
                                descriptor,
                                value
                        )
                    } ?: emptyList()
                    ChatMessageWithButtons(
                            textView.guid,
                            chatEvent.id,
                            chatEvent.creationTimestamp!!,
                            chatEvent.direction!!,
                            textView.text,
                            textView.isHtml,
                            reply
                    ).also { event ->
                        event.buttonList = (buttons)
                    }
                }
            }

            // These types, and a null type, produce no event, so map returns null for them.
            ChatEventDtoType.ATTRIBUTE_EXTRACTION, ChatEventDtoType.OFFLINE, ChatEventDtoType.EXTERNAL_ROUTE, ChatEventDtoType.QUEUE_TIMEOUT, ChatEventDtoType.UNKNOWN, null -> null
        }
        // Common fields go onto every built event. account is null when accountMap is null or has
        // no entry for the id. guid is set again only when there is a text view, and that is also
        // how the rating response, built without a guid, gets one.
        event?.apply {
            account = accounts?.get(chatEvent.accountId)
            conversationId = chatEvent.conversationId
            showcaseId = chatEvent.showcaseId
            id = chatEvent.id
            readTimestamp = chatEvent.readTimestamp
            deliverTimestamp = chatEvent.deliverTimestamp
            if (textView != null) {
                guid = textView.guid
            }
        }

        return event
    }

    /**
     * Builds the message for text-like events; TEXT, SELECTION_ANSWER, VOICE_MESSAGE and
     * INPUT_REQUEST pass the require, and any other type throws IllegalArgumentException. It
     * returns null without a text view, a ChatMessageWithDetails when detailedText is non-empty,
     * and a plain ChatMessage otherwise, the same test ChatEventDtoToChatEventTypeMapper uses. It
     * sets no account, read or delivery data itself; map adds those afterwards.
     */
    fun mapToTextChatMessage(chatEvent: ChatEventDto, reply: Reply?): ChatMessage? {
        require(chatEvent.type == ChatEventDtoType.TEXT || chatEvent.type == ChatEventDtoType.SELECTION_ANSWER
                || chatEvent.type == ChatEventDtoType.VOICE_MESSAGE || chatEvent.type == ChatEventDtoType.INPUT_REQUEST)
        val textWithDetails = chatEvent.textView ?: return null
        val details = textWithDetails.detailedText
        return if (!details.isNullOrEmpty()) {
            ChatMessageWithDetails(
                    textWithDetails.guid,
                    chatEvent.id,
                    chatEvent.creationTimestamp,
                    chatEvent.direction,
                    textWithDetails.text,
                    textWithDetails.isHtml,
                    reply
            ).also { event ->
                event.isExpanded = false
                event.details = details
            }
        } else {
            ChatMessage(
                    textWithDetails.guid,
                    chatEvent.id,
                    chatEvent.creationTimestamp,
                    chatEvent.direction,
                    textWithDetails.text,
                    textWithDetails.isHtml,
                    reply
            )
        }
    }

    /**
     * Fills a record's file and duration, using the same order as attachments: the event's own
     * file, then the attachmentsMap entry for attachId. With no text view or no file found, the
     * record is left as constructed.
     */
    private fun mapChatEventViewToChatRecordEvent(
            textView: ChatEventTextViewDto?,
            event: ChatRecord,
            files: Map<Long, ChatFile?>?,
            chatEvent: ChatEventDto
    ) {
        if (textView == null) return
        val fileAttach = chatEvent.file ?: files?.get(textView.attachId)
        if (fileAttach != null) {
            event.sourceFile = fileAttach
            // Duration is copied only together with a file, narrowed to Int with toInt.
            event.durationMillis = textView.duration.toInt()
        }
    }
}
