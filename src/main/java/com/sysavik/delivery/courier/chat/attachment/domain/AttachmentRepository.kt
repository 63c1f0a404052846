package com.sysavik.delivery.courier.chat.attachment.domain

import com.sysavik.delivery.courier.chat.attachment.domain.model.Attachment

/**
 * Each operation returns its result wrapped in Result, so failures arrive as values rather than
 * exceptions.
 */
internal interface AttachmentRepository {
    /** Uploads the file prepared under [key]; gives the server's file id. */
    suspend fun uploadFile(
        key: String,
    ): Result<String>

    /** Downloads [url] into the chat's files as [fileName]; gives the local path. */
    suspend fun downloadFile(
        url: String,
        fileName: String,
    ): Result<String>

    suspend fun getContentFromUri(uri: String, key: String?): Result<Attachment>
}
