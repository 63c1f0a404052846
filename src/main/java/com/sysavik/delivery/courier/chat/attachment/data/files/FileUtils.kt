/*
 * Picks an unused path for a chat attachment in the cache's support_chat/files folder, and reads
 * the display name of a content URI.
 */
package com.sysavik.delivery.courier.chat.attachment.data.files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

fun createFile(context: Context, name: String, forcedExtension: String?): File {
    val filesDir = File(context.cacheDir, "support_chat/files")
    if (!filesDir.exists()) filesDir.mkdirs()

    // Keeping only the last path segment stops a name containing folders from leaving the target
    // folder.
    val safeName = File(name).name
    val baseName = safeName.substringBeforeLast('.')
    val extension = forcedExtension ?: safeName.substringAfterLast('.', "")

    var finalName = if (extension.isNotEmpty()) "$baseName.$extension" else baseName
    var file = File(filesDir, finalName)
    var counter = 2

    // Tries numbered names until one is free: if "report.pdf" is taken, it tries "report (2).pdf",
    // then "report (3).pdf". The file itself is not created here.
    while (file.exists()) {
        finalName = if (extension.isNotEmpty()) "$baseName ($counter).$extension" else "$baseName ($counter)"
        file = File(filesDir, finalName)
        counter++
    }

    return file
}

fun getActualFileName(context: Context, uri: Uri): String? {
    return context.contentResolver
        ?.query(uri, null, null, null, null)
        ?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // Only the first row's display name is read; a null resolver or a null query result
            // gives null.
            cursor.moveToFirst()
            cursor.getString(nameIndex)
        }
}
