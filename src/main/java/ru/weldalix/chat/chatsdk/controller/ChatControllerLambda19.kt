/*
 * A filter predicate that returns true for every chat event except ChatEventRatingRequest and
 * ChatEventRatingSkip, so these two types are filtered out.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.ChatEventRatingRequest
import ru.weldalix.chat.chatsdk.model.event.ChatEventRatingSkip

internal class ChatControllerLambda19
  (controller: ChatController) : Function1<ChatEvent, Boolean> {

  override fun invoke(chatEvent: ChatEvent): Boolean {
    return chatEvent !is ChatEventRatingRequest
      && chatEvent !is ChatEventRatingSkip
  }
}
