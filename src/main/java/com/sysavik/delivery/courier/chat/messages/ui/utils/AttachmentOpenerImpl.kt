/*
 * Opens chat attachments in another app through ACTION_VIEW intents, turning any exception that
 * escapes into a failed Result carrying SupportChatException.OpenFile. Images at a local path are
 * shared through a FileProvider content URI. Remote images are looked up in the Coil disk cache by
 * URL and, if found, copied to a temp file and shared the same way; otherwise the URL itself is
 * handed to a viewer. Files get a MIME type from their extension and either the http link or a
 * content URI, then read grants go to each matching app's package before launch, with a plain
 * ACTION_VIEW of the original link as fallback.
 */
package com.sysavik.delivery.courier.chat.messages.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import coil3.ImageLoader
import com.sysavik.delivery.courier.chat.messages.domain.models.errors.SupportChatException
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.logger.Logger
import java.io.File
import java.util.Locale

/**
 * Every intent started here carries FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
 * context is not an Activity.
 */
internal class AttachmentOpenerImpl(
    private val appContext: Context,
    private val imageLoader: ImageLoader
) {
    /**
     * Success only means nothing escaped. Launch failures caught in launchIntent or on the
     * cache-miss path are logged, so they still return success.
     */
    suspend fun openAttachment(ui: AttachmentUi): Result<Unit> =
        runCatching {
            when (ui) {
                is AttachmentUi.Image -> openImageAttachment(appContext, ui)
                is AttachmentUi.File -> openFileAttachment(appContext, ui)
            }
        }
        .fold(
            onSuccess = { Result.success(Unit) },
            onFailure = { e ->
                Result.failure(SupportChatException.OpenFile("Error opening file"))
            }
        )

    private suspend fun openImageAttachment(context: Context, image: AttachmentUi.Image) {
        // Для локального файла
        if (image.url.startsWith("file:/") || image.url.startsWith("/")) {
            val localFile = File(Uri.decode(image.url.removePrefix("file://").removePrefix("file:")))
            openLocalImageFile(context, localFile)
            return
        }


        // The snapshot is closed by use before returning, so only the file path survives. The
        // result is null when there is no disk cache or no entry, and takeIf also drops a path
        // whose file no longer exists.
        val cachedFile = withIOContext {
            imageLoader.diskCache
                ?.openSnapshot(image.url) // cache key = URL
                ?.use { it.data.toFile() }
        }?.takeIf { it.exists() }

        // если нет кэша — fallback просто ACTION_VIEW
        if (cachedFile == null) {
            // On a cache miss, a failure to start the viewer is only logged and does not fail
            // openAttachment.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(image.url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            runCatching { context.startActivity(intent) }.onFailure {
                Logger.error("SysavikCourierLog", it)
            }
        } else {
            // The copy sits under the app cache directory with an extension taken from the URL,
            // and that copy is what gets shared.
            val fileWithExt = withIOContext {
                copyCachedImageWithExtension(context, cachedFile, image.url)
            }
            openLocalImageFile(context, fileWithExt)
        }
    }

    companion object {
        private fun openFileAttachment(context: Context, file: AttachmentUi.File) {
            val extension = file.type
            val shortLink = file.url

            val mime = MimeTypeMap
                .getSingleton()
                .getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
                ?: when (extension.lowercase(Locale.ROOT)) {
                    "jpg", "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    "webp" -> "image/webp"
                    "pdf" -> "application/pdf"
                    "doc","docx" -> "application/msword"
                    "rtf" -> "application/rtf"
                    "txt" -> "text/plain"
                    else -> "*/*"
                }

            // Anything starting with "http", https included, is passed on as-is. Every other link
            // is treated as a local path.
            val uri = if (shortLink.startsWith("http")) {
                Uri.parse(shortLink)
            } else {
                val localPath = Uri.decode(
                    shortLink
                        .removePrefix("file://")
                        .removePrefix("file:")
                )

                val file = File(localPath)
                // A missing local file throws without starting anything, so openAttachment reports
                // a failure.
                if (!file.exists()) {
                    println("Файл не найден: $localPath")
                    error("Файл не найден: $localPath")
                }
                // The authority must match the provider declared as packageName + ".provider".
                // getUriForFile throws for files outside its configured paths, which surfaces as a
                // failed Result.
                FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.provider",
                    file
                )
            }

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, mime)

                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Grants must be in place before the receiving activity starts reading the URI.
            grantUriAccess(context, intent, uri)
            launchIntent(context, intent, shortLink)
        }

        private fun openLocalImageFile(context: Context, file: File) {
            val contentUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(contentUri, "image/*")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            grantUriAccess(context, intent, contentUri)
            launchIntent(context, intent, file.absolutePath)
        }

        /** Пробуем открыть интент, при ошибке — ACTION_VIEW по исходной ссылке */
        private fun launchIntent(context: Context, intent: Intent, shortLink: String) {
            // If no activity handles the typed intent, a second untyped ACTION_VIEW of the given
            // link is tried. Its failure is only logged.
            val result = runCatching { context.startActivity(intent) }
            if (result.isFailure) {
                val fallback = Intent(Intent.ACTION_VIEW, Uri.parse(shortLink)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                runCatching { context.startActivity(fallback) }.onFailure { Logger.error("SysavikCourierLog", it) }
            }
        }

        /** Разрешаем приложениям‑получателям читать наш content:// URI */
        @SuppressLint("QueryPermissionsNeeded")
        private fun grantUriAccess(context: Context, intent: Intent, uri: Uri) {
            // MATCH_DEFAULT_ONLY lists the activities startActivity could choose, and each one's
            // package gets read access to the URI. On newer Android versions, package visibility
            // limits this list, which is what the suppressed lint check concerns.
            val resInfoList = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            resInfoList.forEach { resInfo ->
                context.grantUriPermission(
                    resInfo.activityInfo.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }

        private suspend fun copyCachedImageWithExtension(
            context: Context,
            cachedFile: File,
            imageUrl: String
        ): File = withIOContext {
            // getFileExtensionFromUrl ignores the query, so a URL ending "photo.png?size=2" gives
            // "png". An empty result falls back to "jpg".
            val extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl).ifEmpty { "jpg" }

            val tempDir = File(context.cacheDir, "support_chat/image_cache").apply { mkdirs() }

            // createTempFile picks a unique name, so each open writes a new copy. overwrite = true
            // lets copyTo replace the empty file it just created.
            val tempFile = File.createTempFile("img_", ".$extension", tempDir)
            cachedFile.copyTo(tempFile, overwrite = true)

            return@withIOContext tempFile
        }
    }
}
