/*
 * Converts a stored photo-control status row into the domain's local status. Photo type and
 * validation status are looked up in the enums' maps, and the upload progress is decoded from the
 * row's JSON text with the injected Json instance.
 */
package com.sysavik.delivery.courier.schedule.data.mapper.photoControl

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class PhotoControlEntityMapper(
    private val json: Json
) : (PhotoControlStatusEntity) -> PhotoControlItemLocalStatus {

    override fun invoke(entity: PhotoControlStatusEntity): PhotoControlItemLocalStatus =
        PhotoControlItemLocalStatus(
            type = ControlPhotoType.map.getValue(entity.type),
            uri = entity.uri.orEmpty(),
            validationStatus = ControlPhotoValidationStatus.map[entity.validationStatus]
                ?: ControlPhotoValidationStatus.NOT_VALID,
            validationError = entity.validationError,
            uploadStatus = entity.uploadStatus.let {
                try {
                    // Malformed JSON, or a JSON null, both end up as FileUploadProgress.None.
                    json.decodeFromString(FileUploadProgress.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            } ?: FileUploadProgress.None,
            shiftId = entity.shiftId,
            uploadStatusTimestamp = entity.uploadTimestamp,
        )
}
