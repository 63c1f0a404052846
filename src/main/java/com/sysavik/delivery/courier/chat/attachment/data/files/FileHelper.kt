/*
 * Turns a picked attachment URI into a local file for chat, typed as image or document. In
 * getFileFromUri, content URIs are copied into app storage and file URIs are used in place. The
 * extension then picks the type, images are replaced by ImageCompressor output, and the final file
 * is checked against a 10 MB cap. runCatching puts every thrown failure into the returned Result.
 */
package com.sysavik.delivery.courier.chat.attachment.data.files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import com.sysavik.delivery.courier.chat.attachment.data.models.FileWrapper
import com.sysavik.delivery.courier.chat.attachment.domain.model.AttachmentException
import java.io.File
import java.io.IOException

internal class FileHelper(
    private val appContext: Context,
    private val imageCompressor: ImageCompressor
) {
    companion object {
        private val SUPPORTED_IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp")

        private val SUPPORTED_DOCUMENT_EXTENSIONS = setOf(
            "doc",
            "docx",
            "pdf",
            "rtf"
        )

        /**
         * This public variant always deletes a file with an unsupported extension, so notes.txt is
         * removed before the exception is thrown.
         */
        fun getFileType(file: File): FileWrapper.FileType =
            getFileType(file, deleteUnsupported = true)

        private fun getFileType(file: File, deleteUnsupported: Boolean): FileWrapper.FileType {
            // A name with no dot is compared whole, so a file named pdf counts as a document.
            val extension = file.name.substringAfterLast('.').lowercase()

            return when {
                extension in SUPPORTED_IMAGE_EXTENSIONS -> FileWrapper.FileType.IMAGE
                extension in SUPPORTED_DOCUMENT_EXTENSIONS -> FileWrapper.FileType.DOCUMENT

                else -> {
                    if (deleteUnsupported) file.delete()
                    throw AttachmentException.UnsupportedFileExtension("Unsupported file extension")
                }
            }
        }
    }

    fun copyContentUriToFile(uri: Uri): File {
        // Only the last path segment of the resolved name is kept, and an empty, . or .. result
        // falls back to a timestamped name.
        val fileName = getActualFileName(appContext, uri)
            ?.let { File(it).name }
            ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
        val outputFile =
            createFile(appContext, fileName ?: "temp_file_${System.currentTimeMillis()}", null)

        val inputStream = appContext.contentResolver.openInputStream(uri)
            ?: throw IOException("Failed to open input stream for URI: $uri")

        inputStream.use { input ->
            outputFile.outputStream().use { output -> input.copyTo(output, bufferSize = 8 * 1024) }
        }

        return outputFile
    }

    suspend fun getFileFromUri(uriString: String): Result<FileWrapper> = runCatching {
        val uri = uriString.toUri()
        // Only content URIs yield a private copy, so isCopy marks the input as deletable; a
        // file-URI input is not deleted on any path here.
        val isCopy = uri.scheme == ContentResolver.SCHEME_CONTENT

        val inputFile = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> copyContentUriToFile(uri)

            ContentResolver.SCHEME_FILE -> {
                val path = uri.path
                ?: throw AttachmentException.InvalidFile("Invalid file path")

                File(path)
            }

            else -> throw AttachmentException.InvalidFile("Unsupported URI scheme: ${uri.scheme}")
        }

        val type = getFileType(inputFile, deleteUnsupported = isCopy)

        val file = if (type == FileWrapper.FileType.IMAGE) {
            // A copied source file is removed whether compression succeeded or not
            val compressed = imageCompressor.compress(uriString)

            if (isCopy) inputFile.delete()

            compressed.getOrThrow()
        } else {
            inputFile
        }

        // The limit applies to the final file, after any compression: 10 * 1024 * 1024 =
        // 10,485,760 bytes. An oversized file created here is deleted before the failure.
        if (file.length() > 10 * 1024 * 1024) {
            // file differs from inputFile only for a compressed image; a copied 12 MB PDF is
            // deleted because isCopy is true, while an oversized file-URI document is kept.
            if (file != inputFile || isCopy) file.delete()

            throw AttachmentException.FileTooLarge("File size exceeds 10MB limit")
        }

        FileWrapper(file, type)
    }
}
