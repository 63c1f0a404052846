package ru.weldalix.chat.chatsdk.controller


internal class ChatControllerLambda18
  (private val controller: ChatController) : Function0<Unit> {

  override fun invoke() {
    // Checks the current conversation for new events, with null as the second argument.
    controller.checkNewEvents(controller.conversationId, null)
  }
}
