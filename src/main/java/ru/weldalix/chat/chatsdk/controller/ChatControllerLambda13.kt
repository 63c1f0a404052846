/*
 * A callback that refreshes unsent history events for the current conversation, then loads the
 * next history page.
 */
package ru.weldalix.chat.chatsdk.controller


internal class ChatControllerLambda13
  (private val controller: ChatController) : Function0<Unit> {

  override fun invoke() {
    controller.updateHistoryUnsentEvents(controller.conversationId)
    controller.loadNextHistoryPage()
  }
}
