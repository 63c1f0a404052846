/*
 * A success handler for the welcome response. It copies the response flags into the controller and
 * sends a showcase update to the fragment. It then either opens the dialog for an existing
 * conversation or loads the next history page.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeResponse
import ru.weldalix.chat.chatsdk.fragment.ChatFragment

internal class ChatControllerLambda20
  (private val controller: ChatController) : Function1<ChatWelcomeResponse, Unit> {

  override fun invoke(chatWelcomeResponse: ChatWelcomeResponse) {
    controller.isChatLoading = false
    // Each nullable flag counts as true only when it is exactly true, so null becomes false.
    var isAvailable = true == chatWelcomeResponse.isOnline
    controller.onlineAvailable = isAvailable
    val conversation = chatWelcomeResponse.conversation
    val showcase = chatWelcomeResponse.showcase
    // canSkipRate is the exception: null defaults to true, and only an explicit false blocks
    // skipping.
    controller.canSkipRate = (null == chatWelcomeResponse.canSkipRate
        || true == chatWelcomeResponse.canSkipRate)
    controller.showcase = showcase
    controller.needRateRequest = true == chatWelcomeResponse.needRateRequest
    controller.maxFileSize = chatWelcomeResponse.maxFileSize ?: 0L
    controller.isHumanAvailable = true == chatWelcomeResponse.isHumanAvailable
    // Attachments need a showcase that allows them and an available human; with no showcase,
    // attachments are off.
    controller.canUseAttach =
      (null != showcase && showcase.useAttaches
          ) && true == chatWelcomeResponse.isHumanAvailable
    controller.isInlinePrechat = true == chatWelcomeResponse.isInlinePrechat
    if (null != controller.chatFragmentUIChangeListener) {
      controller.chatFragmentUIChangeListener!!.onEvent(ChatFragment.ChatFragmentChangeEventType.SHOWCASE_UPDATE)
    }
    if (conversation != null) {
      controller.conversation = conversation
      controller.firstEventWasLoaded = true
      controller.visitorId = conversation.visitorId
      controller.conversationId = conversation.id
      // The connection uses the visitorId set just above; the history page counter then goes up by
      // one.
      controller.webSocketDataSource
        .connect(controller.visitorId, controller.getLastEventTimestamp())
      controller.currentHistoryPage += 1
      controller.chatState = ChatState.DIALOG
      return
    }
    controller.loadNextHistoryPage()
    return
  }
}
