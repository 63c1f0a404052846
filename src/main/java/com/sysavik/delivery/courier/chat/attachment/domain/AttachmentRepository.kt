package com.sysavik.delivery.courier.chat.attachment.domain

import java.io.File

/**
 * Each operation returns its File wrapped in Result, so failures arrive as values rather than
 * exceptions.
 */
interface AttachmentRepository {
    suspend fun uploadFile(
        path: String,
    ): Result<File>

    suspend fun downloadFile(
        fileUrl: String,
        fileName: String,
    ): Result<File>

    suspend fun getContentFromUri(uriString: String, cacheFileName: String): Result<File>
}
