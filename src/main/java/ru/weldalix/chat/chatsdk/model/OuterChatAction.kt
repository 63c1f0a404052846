package ru.weldalix.chat.chatsdk.model

internal sealed interface OuterChatAction {
  /**
   * A regular class, not an object, so each instance is distinct under equality.
   */
  class SendUserMessage : OuterChatAction
}
