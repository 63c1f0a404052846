package com.sysavik.delivery.courier.schedule.data.repository

import android.webkit.MimeTypeMap
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.PhotoAlreadyUploadedException
import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import java.io.File
import kotlin.io.extension
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

override suspend fun uploadPhoto(
    file: File,
    type: ControlPhotoType,
    shiftId: Long?,
) {
    val imgUri = file.toURI()
    analyticsEvents.startUploadPhoto(
        photoType = type.value,
        shiftId = shiftId,
    )
    // The initial state is set before the try block so every later status update, including Error,
    // has an entry to update.
    setInitialState(
        imageType = type,
        imgUri = imgUri,
        shiftId = shiftId,
    )

    // Each progress report launches its own update in scope, so the callback never waits on a
    // state write.
    val uploadProgressCallback = { progress: Int ->
        scope.launch {
            setUploadStatus(
                type = type,
                shiftId = shiftId,
                imgUri = imgUri,
                status = FileUploadProgress.Loading(progress),
                null,
            )
        }
    }

    try {
        // The compressed image is written back to the same file
        imageCompressor.get().compressImage(file)

        // A missing or unrecognised extension falls back to the generic binary type instead of
        // failing.
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        val mediaType = mimeType.toMediaType()
        // The body must be built after compression so it sends the compressed bytes.
        val requestBody: RequestBody = file.asRequestBody(mediaType)
        val multipartBody = MultipartBody.Part.createFormData("photo", file.name, requestBody)

        api.uploadPhoto(
            file = multipartBody,
            type = MultipartBody.Part.createFormData(
                "type",
                type.value,
            ),
            shiftId = shiftId
                ?.let {
                    MultipartBody.Part.createFormData(
                        "shift_id",
                        shiftId.toString(),
                    )
                },
            uploadProgressCallback = uploadProgressCallback,
        )

        setUploadStatus(
            type = type,
            shiftId = shiftId,
            imgUri = imgUri,
            status = FileUploadProgress.Success,
            null,
        )

    } catch (e: PhotoAlreadyUploadedException) {
        // A server report that the photo is already uploaded counts as success. The exception is
        // not rethrown, so the caller sees a normal return.
        setUploadStatus(
            type = type,
            shiftId = shiftId,
            imgUri = imgUri,
            status = FileUploadProgress.Success,
            null,
        )
        analyticsEvents.photoAlreadyUploadedError(
            photoType = type.value,
            shiftId = shiftId,
            message = e.message,
        )
    } catch (e: HttpException) {
        setUploadStatus(
            type = type,
            shiftId = shiftId,
            imgUri = imgUri,
            status = FileUploadProgress.Error,
            null,
        )
        analyticsEvents.photoUploadHttpException(
            photoType = type.value,
            shiftId = shiftId,
            code = e.code,
            message = e.message,
        )
        // Failures are rethrown after recording Error, so callers still see them.
        throw e
    } catch (e: Exception) {
        setUploadStatus(
            type = type,
            shiftId = shiftId,
            imgUri = imgUri,
            status = FileUploadProgress.Error,
            null,
        )
        analyticsEvents.photoUploadFailed(
            photoType = type.value,
            shiftId = shiftId,
            message = e.message,
        )
        throw e
    }
}
