/*
 * Handles the result of a history request for a ChatController. On success it merges the loaded
 * events into the display and acknowledges delivery of the newest one. It then scans the
 * controller's events from newest to oldest, reloads the conversation and flushes queued outer
 * messages. On failure it only reports the error. In both cases the optional function runs last,
 * so callers can chain work after history loading.
 */
package ru.weldalix.chat.chatsdk.controller

import kotlinx.coroutines.launch
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.fragment.ChatFragment
import ru.weldalix.chat.chatsdk.interactors.GetHistoryResult
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.EventType
import ru.weldalix.chat.chatsdk.util.interop.ChatApiJavaInterop

/**
 * function is an optional continuation, and null means nothing runs after the result is handled.
 */
class ChatControllerLambda31(
    private val controller: ChatController,
    private val function: (() -> Any)?,
) : (GetHistoryResult) -> Any {
    override operator fun invoke(it: GetHistoryResult): Any {
        if (it is GetHistoryResult.Success) {
            var events = it.events

            val sdkScope = controller.chatControllerScope
            val chatEvents = controller.chatEvents
            // With no new events the only work is flushing queued outer messages, and
            // INLINE_PRECHAT is still emitted below.
            if (events.isEmpty()) {
                controller.outerMessagesHandler?.sendAllOuterMessages()
            } else {
                // In a fake chat, the local events selected by
                // ChatControllerExternalSyntheticLambda46 move from chatEvents into the loaded
                // list so they are shown with the real history. The fragment is then told the chat
                // is no longer fake.
                if (controller.isChatFake) {
                    val fake = chatEvents.filter { e -> ChatControllerExternalSyntheticLambda46().invoke(e) as Boolean }
                    events += fake.filter { e -> ChatControllerExternalSyntheticLambda46().invoke(e) as Boolean }
                    chatEvents -= fake
                    controller.chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.CHAT_IS_NOT_FAKE)
                }
                controller.addDisplayableEvents(events)
                val len = events.size
                if (len > 0) {
                    // Only the newest loaded event is acknowledged. It needs a non-negative id,
                    // non-zero conversation and showcase ids, and no delivery already sent or
                    // recorded.
                    val item = events[len - 1]
                    val id = item.id
                    if (id >= 0
                            && item.conversationId != 0L && item.showcaseId != 0L && !item.deliverSent && item.deliverTimestamp == null
                    ) {
                        val showcaseId = item.showcaseId
                        val conversationId = item.conversationId
                        val chatApi = controller.chatApi
                        // The flag is set before the request starts, so a repeated history result
                        // does not send a second acknowledgement for the same event. The item
                        // itself is handed to ChatControllerLambda50 for the failure path.
                        item.deliverSent = true
                        val onSuccess = ChatControllerExternalSyntheticLambda49()
                        val onFailure = ChatControllerLambda50(0, item)
                        // Launch a coroutine to handle task
                        ChatApiJavaInterop.markDelivered(
                            scope = sdkScope,
                            chatApi = chatApi,
                            showcaseId = showcaseId,
                            conversationId = conversationId,
                            eventId = id,
                            onSuccess = { r -> onSuccess(r) },
                            onFailure = { e -> onFailure(e) },
                        )
                    }
                }
                // The scan reads chatEvents, not the list just loaded.
                if (!chatEvents.isEmpty()) {
                    var lastAgentMessage: ChatEvent? = null
                    var lastMessageEvent: ChatEvent? = null
                    var resolveEvent: ChatEvent? = null
                    // Walking backwards makes the first match of each kind the newest. For
                    // example, with [MESSAGE a, RATE_RESPONSE b, MESSAGE c], both lastAgentMessage
                    // and lastMessageEvent become c and resolveEvent becomes b.
                    for (i in chatEvents.size - 1 downTo 0) {
                        val e = chatEvents[i]
                        when (e.type) {
                            EventType.RATE_RESPONSE -> if (resolveEvent == null) {
                                resolveEvent = e
                            }

                            // Direction is not checked here, so lastAgentMessage may come from
                            // either side. The check happens below.
                            EventType.MESSAGE_REQUEST_LOCATION,
                            EventType.MESSAGE_LOCATION_RESPONSE,
                            EventType.MESSAGE, EventType.MESSAGE_BUTTONS,
                            EventType.MESSAGE_ATTACHMENT_FILE, EventType.MESSAGE_DETAILS,
                                -> {
                                if (lastAgentMessage == null) {
                                    lastAgentMessage = e
                                }
                                if (lastMessageEvent == null) {
                                    lastMessageEvent = e
                                }
                            }

                            // A RESOLVE for the current conversation marks the chat finished,
                            // wherever it sits in the list.
                            EventType.RESOLVE -> if (e.conversationId == controller.conversationId) {
                                controller.setFinished(true)
                            }

                            else -> {}
                        }
                    }
                    // The loading flag is raised before getConversation starts. Its result goes to
                    // ChatControllerExternalSyntheticLambda47 and
                    // ChatControllerExternalSyntheticLambda48.
                    controller.isChatLoading = true
                    val chatApi = controller.chatApi
                    val showcaseId = controller.showcaseId
                    val conversationId = controller.conversationId
                    val onSuccess = ChatControllerExternalSyntheticLambda47(0, controller)
                    val onFailure = ChatControllerExternalSyntheticLambda48(0, controller)
                    // Launch a coroutine to perform API request
                    ChatApiJavaInterop.getConversation(
                        scope = sdkScope,
                        chatApi = chatApi,
                        showcaseId = showcaseId,
                        conversationId = conversationId,
                        onSuccess = { r -> onSuccess(r) },
                        onFailure = { e -> onFailure(e) },
                    )
                    // isFinished is read after the scan, which may just have called setFinished. A
                    // finished chat neither ends the typing indicator nor flushes outer messages.
                    if (!controller.isFinished) {
                        // When the newest message went to the visitor, the agent has evidently
                        // stopped typing.
                        if (lastAgentMessage != null
                            && lastAgentMessage.direction == ChatDialogEventDirection.TO_VISITOR
                            && controller.chatFragmentUIChangeListener != null
                        ) {
                            controller.isAgentTyping = false
                            // The pending agentFinishTyping callback is removed so it does not
                            // fire again after the state was already cleared here.
                            controller.handler.removeCallbacks(controller.agentFinishTyping)
                            controller.chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.AGENT_FINISH_TYPING)
                        }
                        controller.outerMessagesHandler?.sendAllOuterMessages()
                    }
                }
            }
            // This is emitted for every successful result, empty or not. tryEmit does not suspend,
            // and it returns false if the flow cannot take the value right away.
            controller.uiChangeFlow.tryEmit(UIChangeType.INLINE_PRECHAT)
        } else if (it is GetHistoryResult.Failure) {
            // On failure no UI change is emitted.
            controller.onRequestError(it.throwable)
        }
        function?.invoke()
        return Unit
    }
}
