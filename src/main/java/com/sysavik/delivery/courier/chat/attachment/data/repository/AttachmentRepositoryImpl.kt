/*
 * Resolves a URI to a local file and maps it to an Attachment. When a key is given, it keeps the
 * file under that key so that uploadFile(key) can send it later, so getContentFromUri with that
 * key must come first. Downloads go straight to the uploader.
 */
package com.sysavik.delivery.courier.chat.attachment.data.repository

import com.sysavik.delivery.courier.chat.attachment.data.files.FileHelper
import com.sysavik.delivery.courier.chat.attachment.data.files.FileUploader
import com.sysavik.delivery.courier.chat.attachment.data.mapper.FileToAttachmentMapper
import com.sysavik.delivery.courier.chat.attachment.domain.AttachmentRepository
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal class AttachmentRepositoryImpl(
    private val fileHelper: FileHelper,
    private val fileUploader: FileUploader,
    private val mapper: FileToAttachmentMapper,
) : AttachmentRepository {

    // Local files picked from a URI, kept by key until they are uploaded.
    private val filesToUpload = ConcurrentHashMap<String, File>()

    override suspend fun getContentFromUri(uri: String, key: String?) =
        runCatching {
            fileHelper
                .getFileFromUri(uri)
                .getOrThrow()
                .also { wrapper -> key?.let { filesToUpload[it] = wrapper.file } }
                .let(mapper)
        }

    override suspend fun uploadFile(key: String): Result<String> =
        runCatching {
            // An unknown key throws IllegalArgumentException, which runCatching returns as a
            // failed Result.
            val file = requireNotNull(filesToUpload[key])
            fileUploader.uploadFile(file, "chat-content-attachment")
                .also { if (it.isSuccess) filesToUpload -= key }
                .map { it.id }
                .getOrThrow()
        }

    override suspend fun downloadFile(url: String, fileName: String) =
        fileUploader.downloadFile(url, fileName)
}
