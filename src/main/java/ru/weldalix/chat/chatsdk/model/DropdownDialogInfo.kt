/*
 * Pairs a message id with that message's list of chat buttons.
 */
package ru.weldalix.chat.chatsdk.model

import ru.weldalix.chat.chatsdk.model.event.ChatMessageButton

data class DropdownDialogInfo(
  val messageId: Long,
  val buttonList: List<ChatMessageButton>
)
