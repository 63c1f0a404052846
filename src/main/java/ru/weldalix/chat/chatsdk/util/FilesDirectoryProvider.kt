package ru.weldalix.chat.chatsdk.util

import android.content.Context
import java.io.File

/**
 * Папка во внутренней памяти приложения, куда чат копирует вложения и записи; null, если её не создать.
 */
class FilesDirectoryProvider {
    fun getFilesDirectory(context: Context): File? =
        File(context.filesDir, "nchat").takeIf { it.exists() || it.mkdirs() }
}
