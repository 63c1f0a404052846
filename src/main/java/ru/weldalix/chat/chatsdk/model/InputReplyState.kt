/*
 * Serializable state: Showed wraps a Reply and compares by identity; Hidden carries nothing.
 */
package ru.weldalix.chat.chatsdk.model

import java.io.Serializable

import ru.weldalix.chat.chatsdk.model.reply.Reply

sealed class InputReplyState : Serializable {
  class Showed(val reply: Reply) : InputReplyState()

  data object Hidden : InputReplyState()
}
