/*
 * Dispatches on classId. Branch 0 queues an outer user message on a ChatController. Any other
 * value reloads a BillingViewModel for its configuredRange.
 */
package ru.weldalix.chat.chatsdk.controller

import com.sysavik.delivery.courier.billing.ui.main.BillingViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import ru.weldalix.chat.chatsdk.datasources.OuterMessagesHandler
import ru.weldalix.chat.chatsdk.model.OuterChatAction

/* synthetic */ class ChatControllerLambda26(
    private val classId: Int,
    private val target: Any,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (classId) {
            0 -> ({ action: OuterChatAction ->
                val controller = target as ChatController
                // Any other kind of OuterChatAction is ignored.
                if (action is OuterChatAction.SendUserMessage) {
                    // The handler is created on the first message and then reused. Its third
                    // argument says whether sending may start at once, which is true when the chat
                    // is started or its state is DIALOG or PRECHAT.
                    if (controller.outerMessagesHandler == null) {
                        val outerMessagesHandler = OuterMessagesHandler(
                            controller.chatControllerScope,
                            { text, onSent -> ChatControllerExternalSyntheticLambda40(controller)(text, onSent) },
                            controller.isChatStarted() || controller.chatState == ChatState.DIALOG || controller.chatState == ChatState.PRECHAT,
                        )
                        controller.outerMessagesHandler = outerMessagesHandler
                    }
                    // The text waits in the queue until the chat can send it.
                    val handler = controller.outerMessagesHandler!!
                    // The queue is changed only under the handler's mutex, so concurrent launches
                    // do not lose texts. A message that cannot be sent now is flushed later by
                    // sendAllOuterMessages, for example from the history handling in
                    // ChatControllerLambda31.
                    handler.scope.launch {
                        handler.mutex.withLock { handler.messagesQueue.add(action.text) }
                        if (handler.isMessagesCanBeSentNow) handler.sendAllOuterMessages()
                    }
                }
            })(p1 as OuterChatAction)

            else -> (target as BillingViewModel).loadData(target.configuredRange)
        }
    }
}
