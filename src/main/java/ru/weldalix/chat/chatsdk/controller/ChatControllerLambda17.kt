/*
 * A resend callback that passes the event and both completion callbacks unchanged to the
 * controller's resendMessage.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.event.FakeEvent

internal class ChatControllerLambda17
  (private val controller: ChatController) :
  Function3<FakeEvent, Function0<Unit>, Function0<Unit>, Unit> {

  override fun invoke(
    event: FakeEvent,
    onSuccess: Function0<Unit>,
    onFailure: Function0<Unit>
  ) {
    controller.resendMessage(event, onSuccess, onFailure)
  }
}
