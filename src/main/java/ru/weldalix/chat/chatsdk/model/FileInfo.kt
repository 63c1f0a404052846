package ru.weldalix.chat.chatsdk.model

import android.net.Uri

/**
 * Public, unlike most models here; only mimeType is nullable.
 */
data class FileInfo(
  val uri: Uri,
  val name: String,
  val size: Long,
  val mimeType: String?
)
