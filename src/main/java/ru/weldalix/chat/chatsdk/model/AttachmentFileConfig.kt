/*
 * Bundles directory, mask, suffix and root-type strings for attachment files.
 */
package ru.weldalix.chat.chatsdk.model

data class AttachmentFileConfig(
  val directoryName: String,
  val mask: String,
  val suffix: String,
  val rootDirectoryType: String
)
