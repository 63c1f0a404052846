/*
 * Builds the default photo-control status entity for one photo type and shift, marked NOT_PASSED,
 * with upload progress stored as JSON-encoded FileUploadProgress.None and no upload timestamp.
 */
package com.sysavik.delivery.courier.schedule.local.util

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity
import kotlinx.serialization.json.Json

fun getDefaultPhotoControlStatusEntity(
    typeString: String,
    shiftId: Long?,
    fileName: String? = null,
    comment: String? = null,
    description: String? = null,
    photoUrl: String? = null,
    photoId: Long? = null
) = PhotoControlStatusEntity(
    id = "$typeString:$shiftId",
    type = typeString,
    validationStatus = ControlPhotoValidationStatus.NOT_PASSED.value,
    validationError = comment ?: description,
    uploadStatus = Json.encodeToString(FileUploadProgress.serializer(), FileUploadProgress.None),
    uri = photoUrl ?: fileName,
    shiftId = shiftId,
    uploadTimestamp = null,
)
