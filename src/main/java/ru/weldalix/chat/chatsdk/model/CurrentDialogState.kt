/*
 * Immutable snapshot of a dialog: ids, operator, optional showcase, start and input-hidden flags,
 * and its chat events.
 */
package ru.weldalix.chat.chatsdk.model

import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.model.event.ChatEvent

data class CurrentDialogState(
  val dialogInfo: DialogInfo,
  val operatorInfo: OperatorInfo,
  val showcase: ChatShowcase?,
  val isChatStarted: Boolean,
  val isInputHidden: Boolean,
  val chatEvents: List<ChatEvent>
)
