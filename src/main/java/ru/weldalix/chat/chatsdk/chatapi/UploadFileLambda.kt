package ru.weldalix.chat.chatsdk.chatapi

import okhttp3.MultipartBody
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatUploadRequest

internal class UploadFileLambda(
    private val fileUploadRequest: ChatUploadRequest,
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long
) {

    // The upload request itself is the body of the multipart "file" part
    suspend operator fun invoke() = run {
        // Builds form-data Content-Disposition with part name "file" and the request's name as the
        // filename.
        val multipartFormData = MultipartBody.Part.createFormData("file", fileUploadRequest.name, fileUploadRequest)
        chatApi.api.uploadFile(showcaseId, conversationId, multipartFormData)
    }
}
