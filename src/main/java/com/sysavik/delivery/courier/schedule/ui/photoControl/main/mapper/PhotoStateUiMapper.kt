/*
 * Converts a photo item's local status into the PhotoStateUi the screen renders. An upload in
 * progress is checked first and yields Uploading. Otherwise VALIDATION, VALID and NOT_VALID map
 * straight to Validation, Valid and Invalid, and any other status falls through to Done, Error or
 * None.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main.mapper

import android.net.Uri

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.model.PhotoStateUi

class PhotoStateUiMapper : (PhotoControlItemLocalStatus) -> PhotoStateUi {

    override fun invoke(status: PhotoControlItemLocalStatus): PhotoStateUi {
        val uriString = status.uri
        // A null uri is replaced by an empty string before parsing, while uriString keeps the raw
        // value for the Error check below.
        val uri = Uri.parse(uriString ?: "")
        val uploadStatus = status.uploadStatus
        if (uploadStatus is FileUploadProgress.Progress) {
            return PhotoStateUi.Uploading(
                progress = uploadStatus.progress,
                imageUri = uri,
            )
        }
        return when (status.validationStatus) {
            ControlPhotoValidationStatus.VALIDATION -> {
                PhotoStateUi.Validation(imageUri = uri)
            }
            ControlPhotoValidationStatus.VALID -> {
                PhotoStateUi.Valid(imageUri = uri)
            }
            ControlPhotoValidationStatus.NOT_VALID -> {
                // Only Invalid carries the validation error.
                PhotoStateUi.Invalid(
                    imageUri = uri,
                    validationError = status.validationError,
                )
            }
            else -> when {
                status.validationStatus == ControlPhotoValidationStatus.PASSED ||
                    uploadStatus is FileUploadProgress.Success -> {
                    PhotoStateUi.Done(imageUri = uri)
                }
                // Error needs a stored uri: a failed upload with a null uri and no matching
                // validation status ends as None.
                uploadStatus is FileUploadProgress.Error && uriString != null -> {
                    PhotoStateUi.Error(imageUri = uri)
                }
                else -> {
                    PhotoStateUi.None
                }
            }
        }
    }
}
