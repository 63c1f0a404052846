/*
 * Splits into two groups of calls. The local calls keep per-shift photo-control items, upload
 * progress and validation state, exposed through flows. The remote calls upload a photo file and
 * fetch a shift's status. Some calls take a nullable shiftId, while others require one.
 */
package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlInfo
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.net.URI

interface PhotoControlRepository {

    // local
    suspend fun updateLocalUploadStatus(type: ControlPhotoType, shiftId: Long?, uploadStatus: FileUploadProgress)
    suspend fun updateUriPhotoStatus(photoType: ControlPhotoType, uri: URI)
    suspend fun clearLocalStorage(shiftId: Long)
    /**
     * This is a StateFlow keyed by photo URI, so it always holds a current progress map that can
     * be read without collecting.
     */
    val uploadPhotoStateFlow: StateFlow<Map<URI, FileUploadProgress>>
    suspend fun getPhotoControlItemsStatusList(shiftId: Long): List<PhotoControlItemLocalStatus>
    suspend fun savePhotoControlItems(shiftId: Long, items: List<PhotoControlItemStatus>)
    fun getPhotoControlStatusFlow(): Flow<PhotoControlStatus?>
    fun getPhotoControlShiftAvailableActionsFlow(): Flow<List<ActionOnEntity>>
    /**
     * Flow counterpart of getPhotoControlItemsStatusList for the same shift.
     */
    fun getPhotoControlItemsStatusFlow(shiftId: Long): Flow<List<PhotoControlItemLocalStatus>>
    suspend fun updatePhotoControlLocalStatus(photoControlStatus: PhotoControlInfo)
    suspend fun updateValidationStatus(
        type: ControlPhotoType,
        shiftId: Long?,
        validationStatus: ControlPhotoValidationStatus,
        validationStatusError: String?
    )

    //remote
    suspend fun uploadPhoto(file: File, type: ControlPhotoType, shiftId: Long?)
    /**
     * Returns a PhotoControlInfo, the type updatePhotoControlLocalStatus accepts, so a fetched
     * status can be stored locally.
     */
    suspend fun getPhotoControlStatusByShift(shiftId: Long): PhotoControlInfo
}
