/*
 * Holds a file's URI, name, size and nullable MIME type.
 */
package ru.weldalix.chat.chatsdk.model

import android.net.Uri

data class FileInfo(
  @JvmField val uri: Uri,
  @JvmField val name: String,
  @JvmField val size: Long,
  @JvmField val mimeType: String?
)
