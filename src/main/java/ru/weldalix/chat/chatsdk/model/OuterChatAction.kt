/*
 * Sealed action type whose one case carries user message text to send.
 */
package ru.weldalix.chat.chatsdk.model

sealed interface OuterChatAction {
  class SendUserMessage(val text: String) : OuterChatAction
}
