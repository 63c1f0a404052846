/*
 * A resend callback that sends a stored fake event through the inputController send method that
 * matches its concrete type. It carries over any reply info and the caller's success and failure
 * callbacks. An event that matches none of the checks is dropped, and neither callback is called.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.model.event.Replyable
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeRecord

internal class ChatControllerLambda15
  (private val controller: ChatController) :
  Function3<FakeEvent, Function0<Unit>, Function0<Unit>, Unit> {

  override fun invoke(
    event: FakeEvent,
    onSuccess: Function0<Unit>,
    onFailure: Function0<Unit>
  ) {
    // Reply info comes only from events that implement Replyable; any other event is resent with
    // no reply.
    val replyInfo = if (event is Replyable) (event as Replyable).reply else null
    if (event is ChatFakeMessage) {
      controller.inputController.sendMessage(
        event.guid,
        (event as ChatMessage).text,
        false,
        null,
        false,
        replyInfo,
        true,
        null,
        onSuccess,
        onFailure,
        null
      )
    } else if (event is ChatFakeLocationMessage) {
      controller.inputController.sendLocation(
        controller.context,
        event.guid,
        null,
        true,
        replyInfo,
        onSuccess,
        onFailure
      )
    } else if (event is ChatFakeRecord) {
      // ChatFakeRecord is checked before the general FakeEventWithAttachment branch. Because of
      // that order, a record goes through sendVoiceRecord with its duration instead of being sent
      // as a plain message with an attachment.
      controller.inputController.sendVoiceRecord(
        event.guid,
        (event as FakeEventWithAttachment).attachedFile,
        event.durationMillis,
        true,
        true,
        replyInfo,
        onSuccess,
        onFailure
      )
    } else if (event is FakeEventWithAttachment) {
      // This branch catches any other event with an attached file and sends it as a message
      // carrying the event's text and file.
      controller.inputController.sendMessage(
        event.getGuid(),
        event.getText(),
        false,
        null,
        false,
        replyInfo,
        true,
        event.attachedFile,
        onSuccess,
        onFailure,
        null
      )
    }
  }
}
