/*
 * Retrofit endpoints that upload one photo as a multipart form tied to a shift, and list the
 * photo-control records of a shift by its id.
 */
package com.sysavik.delivery.courier.schedule.remote.api

import com.sysavik.delivery.courier.schedule.remote.response.PhotoControlResponse
import com.sysavik.delivery.courier.sdk.network.utils.UploadProgressCallback
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Tag

interface PhotoControlApi {

    /**
     * The Part annotations give no names, so each MultipartBody.Part must carry its own form-data
     * name; the callback is not sent but attached as an OkHttp request tag for code watching
     * upload progress.
     */
    @Multipart
    @POST("mobile-api/photo/upload")
    suspend fun uploadPhoto(
        @Part photo: MultipartBody.Part,
        @Part type: MultipartBody.Part,
        @Part shiftId: MultipartBody.Part,
        @Tag uploadProgressCallback: UploadProgressCallback
    ): Response<Unit>

    @GET("mobile-api/shift/{id}/photo_control")
    suspend fun getListPhotoControlByShift(@Path("id") id: Long): PhotoControlResponse
}
