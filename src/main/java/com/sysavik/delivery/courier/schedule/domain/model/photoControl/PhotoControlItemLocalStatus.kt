/*
 * Holds a control photo's local state: its validation outcome, its upload progress and optional
 * details.
 */
package com.sysavik.delivery.courier.schedule.domain.model.photoControl

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import kotlinx.serialization.Serializable

/**
 * Marked for kotlinx.serialization; the four trailing fields default to null when absent.
 */
@Serializable
data class PhotoControlItemLocalStatus(
    val type: ControlPhotoType,
    val validationStatus: ControlPhotoValidationStatus,
    val uploadStatus: FileUploadProgress,
    val validationError: String? = null,
    val uri: String? = null,
    val shiftId: Long? = null,
    val uploadStatusTimestamp: Long? = null,
)
