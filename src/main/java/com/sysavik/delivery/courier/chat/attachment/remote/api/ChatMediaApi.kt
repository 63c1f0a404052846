/*
 * Declares the Retrofit endpoints for chat media: a multipart upload to a category-specific path
 * that returns file info, and a download from an absolute URL.
 */
package com.sysavik.delivery.courier.chat.attachment.remote.api

import com.sysavik.delivery.courier.chat.attachment.remote.dto.MessageMediaFileInfo

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ChatMediaApi {

    @Multipart
    @POST("/message-media/{category}/upload")
    suspend fun uploadFile(
        @Path("category") category: String,
        @Part file: MultipartBody.Part,
    ): MessageMediaFileInfo

    @Streaming
    @GET
    suspend fun downloadFile(
        @Url fileUrl: String,
    ): ResponseBody
}
