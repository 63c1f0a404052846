/*
 * Routes failed outgoing messages into one of two resend queues, the explicit one when isChatFake
 * is true and the silent one otherwise. Before adding a message to one queue, its guid is removed
 * from the other queue. Each failure the queues report goes through onMessageSendFailed, which
 * marks the matching chat event as failed, publishes that event's index and notifies the listener.
 */
package ru.weldalix.chat.chatsdk.interactors

import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.weldalix.chat.chatsdk.controller.ChatController
import ru.weldalix.chat.chatsdk.model.event.FakeEvent

class ResendFailedMessagesInteractor(
  val resendMessageSilent: AutoResendFailedMessagesInteractorImpl,
  val resendMessageExplicit: AutoResendFailedMessagesInteractorImpl,
  val chatController: ChatController
) {
  /**
   * Called on the main dispatcher with each failed message's guid; when null, failures are only
   * marked on the events.
   */
  var messageSendFailedListener: ((String) -> Unit)? = null

  fun addFailedMessageToQueue(messageFailedEvent: FakeEvent) {
    if (chatController.isChatFake) {
      // Removing the guid first means a message moved between queues is not resent twice.
      resendMessageSilent.removeFailedMessageFromResendQueue(messageFailedEvent.getGuid())
      resendMessageExplicit.addFailedMessage(messageFailedEvent) {
        onMessageSendFailed(it)
      }
    } else {
      addSilentFailedMessageToQueue(messageFailedEvent)
    }
  }

  fun addSilentFailedMessageToQueue(messageFailedEvent: FakeEvent) {
    resendMessageExplicit.removeFailedMessageFromResendQueue(messageFailedEvent.getGuid())
    resendMessageSilent.addFailedMessage(messageFailedEvent) {
      onMessageSendFailed(it)
    }
  }

  fun containsMessagesForResend(): Boolean {
    return resendMessageSilent.needToResendMessagesList.isNotEmpty()
      || resendMessageExplicit.needToResendMessagesList.isNotEmpty()
  }

  // Marks the newest pending message with this guid as failed and notifies the listener on the main thread
  fun onMessageSendFailed(messageGuid: String) {
    // Walks from the end, so the newest pending event with this guid is chosen; break stops after
    // the first match.
    for (i in chatController.chatEvents.indices.reversed()) {
      val event = chatController.chatEvents[i]
      if (event.isPendingMessage() && messageGuid == (event as FakeEvent).getGuid()) {
        event.setFailed()
        // trySend does not suspend; if the channel cannot accept the single index, the status
        // update is lost.
        chatController.messagesStatusChannel.trySend(Collections.singletonList(i))
        break
      }
    }
    // A fresh Main scope is created on each call, so the listener runs later on the main thread,
    // even when no pending event matched.
    CoroutineScope(Dispatchers.Main).launch {
      messageSendFailedListener?.invoke(messageGuid)
    }
  }

  fun resendAllFailedMessages() {
    if (!chatController.connectionStatus.isOffline.value) {
      resendMessageExplicit.tryResendAllFailedMessagesNow()
    }
    // Offline status is read again so the silent queue is skipped if the connection went offline
    // during the explicit resend.
    if (chatController.connectionStatus.isOffline.value) return
    resendMessageSilent.tryResendAllFailedMessagesNow()
  }

  fun setAllResendMessagesFailed() {
    resendMessageExplicit.setAllResendMessagesFailed {
      onMessageSendFailed(it)
    }
    resendMessageSilent.setAllResendMessagesFailed {
      onMessageSendFailed(it)
    }
  }
}
