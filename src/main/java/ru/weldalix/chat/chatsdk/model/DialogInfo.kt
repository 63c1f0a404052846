/*
 * Pairs a showcase id with a conversation id to identify a dialog.
 */
package ru.weldalix.chat.chatsdk.model

data class DialogInfo(
  val showcaseId: Long,
  val conversationId: Long
)
