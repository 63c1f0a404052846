/*
 * Sends chat attachments to ChatMediaApi at a caller-supplied URL and fetches them back. Uploads
 * go out as a multipart part named "file". Downloads stream the response body into
 * support_chat/files under the app cache and return the saved file's absolute path.
 */
package com.sysavik.delivery.courier.chat.attachment.data.files

import android.content.Context
import com.sysavik.delivery.courier.chat.attachment.remote.api.ChatMediaApi
import com.sysavik.delivery.courier.chat.attachment.remote.dto.MessageMediaFileInfo
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class FileUploader(
    private val appContext: Context,
    private val api: ChatMediaApi,
) {

    suspend fun uploadFile(file: File, url: String): Result<MessageMediaFileInfo> {
        val mediaType = when(file.extension.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "webp" -> "image/webp"
            "pdf" -> "application/pdf"
            "rtf" -> "application/rtf"
            "doc", "docx" -> "application/msword"
            "txt" -> "text/plain"
            else -> "*/*"
        }.toMediaTypeOrNull()
        val requestFile = file.asRequestBody(mediaType)
        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return Result.success(api.uploadFile(url, multipartBody))
    }

    suspend fun downloadFile(url : String, fileName: String): Result<String> {
        return runCatching {
            api.downloadFile(url).use { body ->
            val filesDir = File(appContext.cacheDir, "support_chat/files")

            if(!filesDir.exists()) filesDir.mkdirs()

            val file = File(filesDir, fileName)
            // The canonical path must sit under the folder plus a separator, so a name like "../x"
            // is rejected; runCatching turns the exception into a failed Result.
            require(file.canonicalPath.startsWith(filesDir.canonicalPath + File.separator)) {
                "Invalid file name: $fileName"
            }

            // An existing file with the same name is overwritten.
            FileOutputStream(file).use { output ->
                body.byteStream().copyTo(output)
            }
            file.absolutePath
            }
        }
    }

}
