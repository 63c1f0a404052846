package ru.weldalix.chat.chatsdk.model

/**
 * Two instances are equal only when both ids match.
 */
internal data class DialogInfo(
  val showcaseId: Long,
  val conversationId: Long
)
