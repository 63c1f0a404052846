/*
 * Applies a loaded history page to the ChatController. It clears the loading flags, records
 * whether history exists, adds Success events to the display and reports Failure through
 * onRequestError. Unsent history events are then refreshed, and a Failure stops there. Only the
 * first completed load decides whether the rate dialog is shown, enters the dialog state or starts
 * prechat, connects the web socket, and emits the showcase-blocked, offline and online state.
 * Every non-failing load ends by emitting a button change and the hasHistory value.
 */
package ru.weldalix.chat.chatsdk.controller

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.interactors.GetHistoryResult
import ru.weldalix.chat.chatsdk.model.RateDialogState
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.EventType
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

// Handles the result of loading a page of chat history.
class ChatControllerExternalSyntheticLambda4(
    val controller: ChatController,
    val historyPage: Long
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val result = p1 as GetHistoryResult
        controller.isChatLoading = false
        controller.isLoadingHistory = false
        if (result is GetHistoryResult.NoEvents) {
            controller.hasHistory = false
        } else if (result is GetHistoryResult.Success) {
            // Loading page 3 sets currentHistoryPage to 4, while NoEvents and Failure leave it
            // unchanged.
            controller.currentHistoryPage = historyPage + 1L
            val events: List<ChatEvent> = result.events
            controller.addDisplayableEvents(events)
            if (!events.isEmpty()) {
                // Refreshes unsent events for the first event's conversationId; the call below
                // with 0 runs for every result type.
                controller.updateHistoryUnsentEvents(events[0].conversationId)
            }
            controller.hasHistory = true
        } else if (result is GetHistoryResult.Failure) {
            controller.onRequestError(result.throwable)
        }
        controller.updateHistoryUnsentEvents(0L)
        if (result is GetHistoryResult.Failure) {
            return Unit
        }
        // The flag is set before the setup runs, so later page loads skip this one-time block.
        if (!controller.firstEventWasLoaded) {
            controller.firstEventWasLoaded = true
            if (controller.showRateDialogState != RateDialogState.SKIPPED && result is GetHistoryResult.Success) {
                val events: List<ChatEvent> = result.events
                if (!events.isEmpty()) {
                    // The page's last event decides the rate dialog: RATE_REQUEST together with
                    // needRateRequest shows it, and anything else hides it. A SKIPPED state is
                    // left untouched, and conversationId is taken from that event only when the
                    // dialog ends up shown.
                    val event = events[events.size - 1]
                    if (event.type == EventType.RATE_REQUEST && controller.needRateRequest) {
                        controller.showRateDialogState = RateDialogState.SHOWN
                    } else {
                        controller.showRateDialogState = RateDialogState.HIDDEN
                    }
                    if (controller.isShowRateDialog()) {
                        controller.conversationId = event.conversationId
                    }
                }
            }
            if (controller.isShowRateDialog()) {
                controller.resendFailedMessagesInteractor.setAllResendMessagesFailed()
                controller.chatState = ChatState.DIALOG
            } else {
                controller.prechatController.start()
            }
            val visitorId = controller.visitorId
            // The socket connects only for a nonzero visitorId, resuming from the last event
            // timestamp.
            if (visitorId != 0L) {
                controller.webSocketDataSource.connect(visitorId, controller.getLastEventTimestamp())
            }
            // A blocking showcase takes precedence over the offline message. The offline text
            // falls back to the default string resource when the showcase has none, and is
            // assigned only when it differs from the current message.
            val showcase: ChatShowcase? = if (controller.isShowcaseBlocked) controller.showcase else null
            if (showcase != null) {
                controller.showcaseBlockedSharedFlow.tryEmit(ShowcaseBlockedType.Blocked(showcase.blockedText))
            } else if (!controller.onlineAvailable) {
                val currentShowcase: ChatShowcase? = controller.showcase
                if (currentShowcase != null) {
                    var offlineAnswerText = currentShowcase.offlineAnswerText
                    if (offlineAnswerText == null) {
                        offlineAnswerText = controller.context.resources
                            .getString(R.string.nchat_offline_mode_default_message)
                    }
                    if (offlineAnswerText != controller.offlineModeMessage) {
                        controller.offlineModeMessage = offlineAnswerText
                    }
                }
            }
            controller.isChatOnlineStateFlow.tryEmit(controller.onlineAvailable)
        }
        controller.uiChangeFlow.tryEmit(UIChangeType.BUTTONS)
        controller.wasHistoryLoaded.tryEmit(controller.hasHistory)
        return Unit
    }
}
